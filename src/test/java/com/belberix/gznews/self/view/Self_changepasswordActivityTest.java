/*
 * Exercises the change-password form: the order of its local checks, a successful change, a wrong
 * old password, and the lost-session dialog. logInAndOpen() gets the server, logs in and opens the
 * form. submit() fills the three fields, taps complete and returns the latest toast. Results are
 * read from the server's first user record through password() and from the passwordFile
 * preferences through prefs(). Calling TestSupport.server() again after the login makes the server
 * reject the session, which brings up the relogin dialog whose buttons tapButton() finds by label.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.view.MainActivity;
import com.belberix.moban.login.LoginActivity;
import com.google.gson.JsonObject;
import com.loopj.android.http.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class Self_changepasswordActivityTest {

    private Self_changepasswordActivity form;

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
    }

    /**
     * Assumes that the logged-in user is the first entry of "users".
     */
    private static String password(NewsServer server) {
        return ((JsonObject) server.state().getAsJsonArray("users").get(0)).get("password").getAsString();
    }

    private NewsServer logInAndOpen() {
        NewsServer server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        form = Robolectric.buildActivity(Self_changepasswordActivity.class).setup().get();
        return server;
    }

    /**
     * Reads the toast right after the click, so it only fits checks made synchronously. Replies
     * from the server must be awaited with waitUntil.
     */
    private String submit(String old, String fresh, String again) {
        ((EditText) form.findViewById(R.id.oldpass)).setText(old);
        ((EditText) form.findViewById(R.id.newpass)).setText(fresh);
        ((EditText) form.findViewById(R.id.newpassagain)).setText(again);
        form.findViewById(R.id.cp_complete).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks every TextView in the tree whose text equals the label, searching depth first.
     */
    private static void tapButton(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapButton(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    /**
     * Each call fixes one more field so that the next rule is reached: empty old password, empty
     * new password, 5 characters (under the minimum of 6), 17 characters (over the maximum of 16),
     * a missing repeat (16 characters passes both length checks), then a mismatch. The toasts
     * appear synchronously and the server password is unchanged, which shows that no request was
     * sent.
     */
    @Test
    public void theFormIsCheckedInItsOrderBeforeAnythingIsSent() {
        NewsServer server = logInAndOpen();
        assertEquals("请输入旧密码", submit("", "", ""));
        assertEquals("请输入新密码", submit("123456", "", ""));
        assertEquals("密码长度不能少于6位", submit("123456", "12345", ""));
        assertEquals("密码长度不能多于16位", submit("123456", "12345678901234567", ""));
        assertEquals("请再一次输入新密码", submit("123456", "1234567890123456", ""));
        assertEquals("两次密码输入不一致！", submit("123456", "abcdef", "abcdeg"));
        assertEquals("123456", password(server));
    }

    @Test
    public void theRightOldPasswordChangesItAndLoginThenTakesTheNewOne() {
        NewsServer server = logInAndOpen();
        submit("123456", "abcdef", "abcdef");
        // The form finishes on success, so polling for that ends the wait for the reply.
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("https", server.scheme("POST /app/api1_0/User/ModifyPassword")); // both passwords go over TLS

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", prefs().getString("userPwd", null));
        assertEquals("abcdef", password(server));

        // Clearing the preferences lets the login page start empty. The failed old-password login
        // then shows as userID staying null.
        prefs().edit().clear().commit();
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.login_name)).setText("zhangsan");
        ((EditText) old.findViewById(R.id.login_password)).setText("123456");
        old.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> "登录失败，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs().getString("userID", null));
        TestSupport.login("zhangsan", "abcdef");
        // A successful login stores userID "1" for the first user.
        assertEquals("1", prefs().getString("userID", null));
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        NewsServer server = logInAndOpen();
        submit("000000", "abcdef", "abcdef");
        TestSupport.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));

        // A refused change leaves the form open for another try.
        assertFalse(form.isFinishing());
        assertEquals("123456", password(server));
    }

    @Test
    public void aGoneSessionLeadsToRestLoginWhoseConfirmOpensTheLogin() {
        logInAndOpen();
        TestSupport.server(); // the stand-in forgets every session
        submit("123456", "abcdef", "abcdef");
        // The relogin dialog appears only after the reply, hence the poll.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        tapButton(dialog.getWindow().getDecorView(), "确认登陆");
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Confirming starts the login with "restlogin" set to "login". The stored preferences and
        // cookies are already gone by then.
        assertEquals("login", login.getStringExtra("restlogin"));
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(new PersistentCookieStore(form).getCookies().isEmpty());
    }

    @Test
    public void restLoginCancelClearsTheDataAndOpensTheMainScreen() {
        logInAndOpen();
        TestSupport.server();
        submit("123456", "abcdef", "abcdef");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        // Cancel leads to the main screen instead, with the same clearing of preferences and
        // cookies.
        tapButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        Intent main = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(new PersistentCookieStore(form).getCookies().isEmpty());
    }
}
