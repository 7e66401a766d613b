/*
 * Drives LoginActivity under Robolectric against the stub server that TestSupport.server()
 * returns. Each test fills the name and password fields and clicks the login button. It then
 * checks what landed in the "passwordFile" shared preferences, the persistent cookie store and the
 * toasts. A right password must finish the activity and store the profile, the password and a
 * session cookie. A wrong one must only toast, and an empty field must be refused before any
 * request.
 */
package com.belberix.moban.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.loopj.android.http.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Opens the same preferences file name the assertions expect LoginActivity to write. A null
     * default makes a key that was never written read as null, which the wrong-password test
     * relies on.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
    }

    /**
     * Builds and fully sets up a fresh activity on each call, so two calls in one test give two
     * separate activities. The click runs the activity's handler at once, but a server answer
     * arrives later, so callers must wait for it.
     */
    private static LoginActivity send(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void theRightPasswordStoresSessionAndUser() {
        NewsServer server = TestSupport.server();
        final LoginActivity login = send("zhangsan", "123456");
        // Finishing is the sign of a successful login, so the server's record of the request is
        // only read after it.
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("https", server.scheme("POST /app/api1_0/User/Login")); // the password goes over TLS

        assertEquals("1", prefs().getString("userID", null));
        assertEquals("zhangsan", prefs().getString("userName", null));
        assertEquals("13800000001", prefs().getString("userTel", null));
        assertEquals("http://news.example/upload/user/avatar1.png", prefs().getString("userImg", null));
        assertEquals("爱看新闻的人", prefs().getString("personal", null));
        assertEquals("123456", prefs().getString("userPwd", null));
        // A non-empty store shows the server's session cookie was persisted under the activity's
        // context.
        assertFalse(new PersistentCookieStore(login).getCookies().isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        TestSupport.server();
        LoginActivity login = send("zhangsan", "654321");
        // Waits on the toast rather than on finishing, because a refused login leaves the activity
        // open.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("登录失败，用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A missing userID shows nothing was stored for the refused login.
        assertNull(prefs().getString("userID", null));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() throws Exception {
        TestSupport.server();
        LoginActivity login = send("", "123456");
        // Field checks toast synchronously inside the click, so no waiting is needed here.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        send("zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        Thread.sleep(500); // an answer, had anything been sent, would be toasted by now
        // Runs anything the main looper has queued, so a late server answer would have replaced
        // the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Exactly the two validation toasts, so no answer toast was shown.
        assertEquals(2, ShadowToast.shownToastCount());
        // No cookie shows no request reached the server.
        assertTrue(new PersistentCookieStore(login).getCookies().isEmpty());
        assertFalse(login.isFinishing());
    }
}
