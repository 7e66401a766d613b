/*
 * Drives the donation screens under Robolectric against the NewsServer from TestSupport, checking
 * what each screen shows, which activity it starts next with which extras, and what the server
 * records. Each test builds real activities, waits for asynchronous loads with waitUntil, and pops
 * started intents from the application shadow in the order they were started. The helpers chain:
 * open builds a project screen and waits for its title, donate types an amount and taps the
 * button, confirmation turns the intent that tap started into a confirmation screen, and payWith
 * picks an entry in the payment dialog. Steps that need a user call TestSupport.login first.
 */
package com.belberix.gznews.home.view;

import static com.belberix.gznews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Donations: the projects, donating an amount, paying with WeChat, and my donations. */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    /**
     * Set before each test from TestSupport.server(); tests read its state() JSON, such as the
     * donations array, to check the orders the app created.
     */
    private NewsServer server;

    /**
     * Runs before every test, so the server field is set whenever a test reads it.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void projectTapOpensItWithPictureNameAndDetails() {
        // The category name extra is what the screen shows in its title text, which is checked
        // below.
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class,
                new Intent().putExtra("categoryName", "随喜乐捐")).setup().get();
        final ListView list = (ListView) money.findViewById(R.id.activity_money_listview);
        // The adapter is attached only after an asynchronous load, so the wait checks for null
        // before asking for the count of three projects.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("随喜乐捐", text(money, R.id.activity_money_text));

        // Clicks position 1 with id 1, the second project; performItemClick with a null view still
        // calls the list's item click listener.
        list.performItemClick(null, 1, 1);
        // The intent the tap started is passed straight to open, which builds the project screen
        // from it and waits for its title.
        DonateContentActivity project = open(nextStarted(DonateContentActivity.class));
        final ImageView picture = (ImageView) project.findViewById(R.id.main_donate_news);
        // The picture arrives asynchronously, so the test waits for a drawable before checking the
        // texts.
        waitUntil(() -> picture.getDrawable() != null);
        assertEquals("放生池维护", text(project, R.id.donate_conetent_title));
        assertEquals("用于放生池清淤与护栏维修。", text(project, R.id.donate_conetent_news));
    }

    @Test
    public void validAmountOpensConfirmationWithProjectAndAmount() {
        // Donating needs a logged-in user; the refusal test below covers the logged-out case.
        TestSupport.login("zhangsan", "123456");
        DonateContentActivity project = open(new Intent().putExtra("id", "P002").putExtra("projectname", "放生池维护"));
        donate(project, "50");

        Intent confirm = nextStarted(ConfirmationDonateActivity.class);
        // Extras are looked up under the exact keys the project screen writes; the amount travels
        // as a float, so the typed 50 arrives as 50f.
        assertEquals("放生池维护", confirm.getStringExtra("projiect"));
        assertEquals("P002", confirm.getStringExtra("projectcode"));
        assertEquals(50f, confirm.getFloatExtra("donate_money", 0), 0);
    }

    @Test
    public void donateRefusesWhenLoggedOutAndForEmptyZeroOrNonNumberAmounts() {
        DonateContentActivity project = open(new Intent().putExtra("id", "P002").putExtra("projectname", "放生池维护"));
        // No login yet, so this tap must be refused with a toast and start no screen.
        donate(project, "50");
        assertEquals("您未登陆，不能捐赠！", ShadowToast.getTextOfLatestToast());

        TestSupport.login("zhangsan", "123456");
        // Three amounts that give no usable positive number: empty, zero and a lone decimal point.
        for (String amount : new String[] {"", "0", "."}) {
            // Reset so the toast checked belongs to this amount and not to the previous pass of
            // the loop.
            ShadowToast.reset();
            donate(project, amount);
            // The amount is the assertion message, so a failure names the input that got through.
            assertEquals(amount, "请填写有效金额", ShadowToast.getTextOfLatestToast());
        }
        // No screen was started across all four refusals; getNextStartedActivity returns null when
        // no intent is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void weChatPayCreatesOrderGetsPrepayIdAndHandsSignedRequestToWeChat() throws Exception {
        TestSupport.login("zhangsan", "123456");
        final ConfirmationDonateActivity confirm = confirmation();
        assertEquals("放生池维护", text(confirm, R.id.donate_donate_lanmu_name));
        // The amount shows as 50.0, the float's string form, not the typed 50.
        assertEquals("50.0", text(confirm, R.id.donate_lanmu_title));
        ((EditText) confirm.findViewById(R.id.donate_mongey_username)).setText("王五");
        ((EditText) confirm.findViewById(R.id.donate_mongey_usernumble)).setText("13900000000");

        // Choice 0 is WeChat pay, which payWith checks against the dialog's first item before
        // clicking.
        payWith(confirm, 0);
        // Payment runs asynchronously; the test waits until a PayReq shows up in the log captured
        // under the WXAPIFactory tag before inspecting the server.
        waitUntil(() -> wxLogs().contains("PayReq"));
        JsonArray donations = server.state().getAsJsonArray("donations");
        // The newest order is the last element of donations, the one this payment just created.
        JsonObject order = donations.get(donations.size() - 1).getAsJsonObject();
        String code = order.get("Code").getAsString();
        // Joins seven stored fields with bars so one assertion shows every mismatch at once.
        assertEquals("1|P002|50.0|王五|13900000000|20|10", order.get("userid").getAsString() + "|"
                + order.get("ItemCode").getAsString() + "|" + order.get("Price").getAsString() + "|"
                + order.get("realName").getAsString() + "|" + order.get("phone").getAsString() + "|"
                + order.get("PayType").getAsInt() + "|" + order.get("State").getAsString());
        // The app keeps the same order code in its orderFile preferences under the key order.
        assertEquals(code, confirm.getSharedPreferences("orderFile", 0).getString("order", null));
        // server.scheme reports the scheme each request line was received over.
        assertEquals("https", server.scheme("POST /app/api1_0/Fo/Create")); // name, phone and order go over TLS
        assertEquals("https", server.scheme("POST /app/api1_0/Fo/Pay"));
        // The prepay id the server returns is wx followed by the order code, and it reaches
        // req.prepayId unchanged.
        assertEquals("wx" + code, confirm.req.prepayId);
        // Rebuilds the signing string: parameters in alphabetical key order as key=value joined by
        // &, with &key= and the API key appended last.
        String signed = "appid=YOUR_WX_APP_ID&noncestr=" + confirm.req.nonceStr + "&package=Sign=WXPay"
                + "&partnerid=YOUR_PARTNER_ID&prepayid=wx" + code + "&timestamp=" + confirm.req.timeStamp
                + "&key=YOUR_API_KEY";
        // MD5 over the UTF-8 bytes of that string.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // %032X prints the digest as 32 upper-case hex digits keeping leading zeros; BigInteger
        // with signum 1 reads the bytes as unsigned, so a set top bit gives no minus sign.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), confirm.req.sign);
    }

    @Test
    public void secondPayChoiceIsNotOpenYet() {
        TestSupport.login("zhangsan", "123456");
        // Counts orders first so the test can show the second option creates none.
        int orders = server.state().getAsJsonArray("donations").size();
        payWith(confirmation(), 1);
        assertEquals("此方式暂未开通，请期待后续版本", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.state().getAsJsonArray("donations").size());
    }

    @Test
    public void myDonationsShowPaidOnesAndARowOpensTheProject() {
        TestSupport.login("zhangsan", "123456");
        // setup() creates, starts and resumes the screen, which begins loading the user's
        // donations.
        final MyDonateActivity mine = Robolectric.buildActivity(MyDonateActivity.class).setup().get();
        // The pull-to-refresh view wraps a ListView; rows are read from that inner list.
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.mydonate_listView)).getRefreshableView();
        final List<View> rows = new ArrayList<View>();
        // Rebuilds the row list on every poll, keeping only children that carry a mydonate_code
        // view so other children, such as headers, are not counted.
        waitUntil(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.mydonate_code) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            return !rows.isEmpty();
        });
        assertEquals(2, rows.size()); // D1003 is unpaid
        // Fields in on-screen order: code, project, amount with its unit, pay type, name and
        // phone.
        assertEquals("D1002 放生池维护 50.0元 支付宝 上善居士 未留", row(rows.get(0)));
        assertEquals("D1001 大殿修缮 100.0元 微信支付 张三 13800000001", row(rows.get(1)));

        // Tapping the second row opens the project of that donation, passing the project id and
        // name.
        rows.get(1).performClick();
        Intent project = nextStarted(DonateContentActivity.class);
        assertEquals("P001", project.getStringExtra("id"));
        assertEquals("大殿修缮", project.getStringExtra("projectname"));

        // The back button in the header finishes the screen.
        mine.findViewById(R.id.mydonate_mytalk_back).performClick();
        assertTrue(mine.isFinishing());
    }

    /**
     * Joins the six text fields of a row with single spaces, the separator added before every
     * field but the first.
     */
    private static String row(View row) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.mydonate_code, R.id.mydonate_name, R.id.mydonate_money,
                R.id.mydonate_moneytype, R.id.mydonate_user, R.id.mydonate_phone}) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }

    /**
     * Builds and resumes the project screen, then waits until its title text is nonempty, which is
     * when the project details have been shown.
     */
    private static DonateContentActivity open(Intent intent) {
        final DonateContentActivity project = Robolectric.buildActivity(DonateContentActivity.class, intent)
                .setup().get();
        waitUntil(() -> text(project, R.id.donate_conetent_title).length() > 0);
        return project;
    }

    /**
     * Types the amount and taps donate; whether that gives a toast or starts a screen is left for
     * the caller to check.
     */
    private static void donate(DonateContentActivity project, String amount) {
        ((EditText) project.findViewById(R.id.edit_donate_money)).setText(amount);
        project.findViewById(R.id.donate_money).performClick();
    }

    /** The confirmation as the project screen opens it for 50 yuan to P002. */
    private static ConfirmationDonateActivity confirmation() {
        // Needs a logged-in user already; without one no confirmation intent is queued and
        // nextStarted fails.
        DonateContentActivity project = open(new Intent().putExtra("id", "P002").putExtra("projectname", "放生池维护"));
        donate(project, "50");
        // The exact intent the project screen started builds the confirmation screen, so it gets
        // the same extras a real tap gives.
        return Robolectric.buildActivity(ConfirmationDonateActivity.class,
                nextStarted(ConfirmationDonateActivity.class)).setup().get();
    }

    /**
     * Tapping donate_usephone opens the payment choice dialog, which is then the latest
     * AlertDialog.
     */
    private static void payWith(ConfirmationDonateActivity confirm, int choice) {
        confirm.findViewById(R.id.donate_usephone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that item 0 is WeChat pay before clicking by index.
        assertEquals("微信支付", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(choice);
    }

    /**
     * Joins every message logged under WXAPIFactory, one per line, so a contains check can look
     * for a word in any of them.
     */
    private static String wxLogs() {
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPIFactory")) {
            s.append(item.msg).append('\n');
        }
        return s.toString();
    }

    /**
     * Pops the next queued started intent and asserts it targets the given activity; each call
     * consumes one intent, so calls must follow the order screens were started, and none queued
     * fails here.
     */
    private static Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
