/*
 * Shows the signed-in user's donations. onCreate reads the stored userID from the "passwordFile"
 * preferences and calls getMyDonate only when that id is non-empty. getMyDonate posts the user id
 * and a state value. A reply with status 200 and a non-empty body is parsed from its "Rows" field
 * into list and bound to the pull-to-refresh list through a new MyDonateAdapter. With no stored id
 * the list is never loaded.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.MyDonateAdapter;
import com.belberix.gznews.home.bean.MyDonate;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyDonateActivity extends Activity implements View.OnClickListener {
	PullToRefreshListView mydonate_listview;
	List<MyDonate> list = new ArrayList<MyDonate>();
	String userID;
	MyDonateAdapter adapter;
	String csid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydonate);
		mydonate_listview = (PullToRefreshListView) findViewById(R.id.mydonate_listView);
		SharedPreferences sp = getSharedPreferences(
				"passwordFile", MODE_PRIVATE);
		userID = sp.getString("userID", "");
		// An empty or missing id skips the request entirely, leaving the list with no adapter.
		if (!TextUtils.isEmpty(userID)) {
			getMyDonate();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mydonate_mytalk_back:
			// finish runs first, and overridePendingTransition then applies the slide animation to
			// this screen's exit.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	// 获取我的捐赠列表
	private void getMyDonate() {

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		RequestParams mParams = new RequestParams();
		mParams.put("acccode", "YOUR_ACCESS_CODE");
		mParams.put("userid", userID);
		mParams.put("State", 20);
		mAsyncHttpClient.post("http://news.example/app/api1_0/Fo/list", mParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 status is handled here; any other code reported as success
						// leaves the list unchanged and shows no message.
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							System.out.println("我的喜欢响应内容" + responseMsg);

							if (!TextUtils.isEmpty(responseMsg)) {
								// Parses the array under the "Rows" key; list is replaced, not
								// merged with earlier results.
								list = JsonTools.convert2MyDonate("Rows",
										responseMsg);
								System.out.println("集合大小" + list.size());
								adapter = new MyDonateAdapter(
										MyDonateActivity.this, list);
								// A new adapter is created on every successful load rather than
								// refreshing an existing one.
								mydonate_listview.setAdapter(adapter);
							} else {
								Toast.makeText(getApplicationContext(),
										"加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only shows a toast; any rows already displayed remain.
						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
