/*
 * Checks that BaseActivity.sendHttpPost sends a form POST to the backend and passes the response
 * body to the callback. The app's JSON parser then reads that body.
 */
package com.belberix.gznews.base.view;

import static org.junit.Assert.assertEquals;

import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.utils.JsonTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void sendHttpPostReachesTheServerAndTheCallbackGetsTheBody() {
        // Resets the backend so the settings item carries its seeded version.
        TestSupport.server();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A one-slot array lets the anonymous callback store a result that the test can read.
        final String[] body = new String[1];
        RequestParams params = new RequestParams();
        params.addBodyParameter("acccode", "YOUR_ACC_CODE");

        activity.sendHttpPost("http://newsportal.example/app/api1_0/Setting/Item", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        body[0] = responseInfo.result;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure also fills the slot, so the wait ends and the assertion shows
                        // the message instead of timing out after 10 s.
                        body[0] = "failed: " + msg;
                    }
                });
        TestSupport.waitUntil(() -> body[0] != null);

        // The seeded setting's version is 1.
        assertEquals("1", JsonTools.convert2AppSetting(body[0]).getVersion());
    }
}
