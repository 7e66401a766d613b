/*
 * Covers the settings page SetActivity and the screens and service it reaches: the notification
 * switch with NotificateService, the update check and download, cache cleaning, sharing, the about
 * page and brightness. Before each test, two 1024-byte files are written to the cache, one of them
 * in a subfolder, so the cache size shown on open is known. The page is then built anew. Results
 * are read through Robolectric shadows of the alarm, notification and app-ops managers, the
 * started-intent queue, the log and the toasts.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.db.NoticeDao;
import com.belberix.gznews.home.service.NotificateService;
import com.belberix.gznews.home.view.MainActivity;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private NewsServer server;
    private SetActivity set;

    @Before
    public void openSettings() throws Exception {
        server = TestSupport.server();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The nested file makes size and cleaning reach into subfolders. 2 × 1024 bytes is shown
        // as 2.00KB.
        for (File file : new File[] { new File(cache, "page.tmp"), new File(cache, "images/pic.tmp") }) {
            file.getParentFile().mkdirs();
            FileOutputStream cached = new FileOutputStream(file);
            cached.write(new byte[1024]);
            cached.close();
        }
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private Intent tap(int id) {
        set.findViewById(id).performClick();
        return shadowOf(set).getNextStartedActivity();
    }

    /**
     * The switch starts on. Each tap flips "isNotificate" in passwordFile and either cancels the
     * alarm or schedules one repeating every 60 000 ms whose PendingIntent targets
     * NotificateService. Each getBoolean default is the opposite of the expected value, so the
     * assertions pass only if the key was written.
     */
    @Test
    public void theNotificationSwitchSchedulesAndCancelsTheNoticeService() {
        ImageView toggle = (ImageView) set.findViewById(R.id.iv_setting_receive_notificate_status);
        AlarmManager alarms = (AlarmManager) set.getSystemService(Context.ALARM_SERVICE);
        assertEquals(R.drawable.log_switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        toggle.performClick();
        assertEquals(R.drawable.log_switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertFalse(set.getSharedPreferences("passwordFile", 0).getBoolean("isNotificate", true));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        toggle.performClick();
        assertTrue(set.getSharedPreferences("passwordFile", 0).getBoolean("isNotificate", false));
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(60 * 1000, alarm.getIntervalMs());
        assertEquals(NotificateService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        toggle.performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    /**
     * The first run stores and shows the two seeded notices. After one more is added, the second
     * run adds only that one, so the counts reach 3 and not 5. Tapping its notification opens
     * MainActivity, which goes straight on to the article with newsid "14".
     */
    @Test
    public void theServiceStoresNewNoticesAndNotifiesAndATapOpensTheArticle() {
        final NoticeDao dao = new NoticeDao(set);
        final NotificationManager manager = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(NotificateService.class).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> shadowOf(manager).size() == 2);
        assertEquals(2, dao.getTotalCount());

        JsonObject notice = new JsonObject(); // one more at the stand-in: only it is new next time
        notice.addProperty("id", "3");
        notice.addProperty("title", "新规发布");
        notice.addProperty("newsid", "14");
        notice.addProperty("content", "景区新规今日起施行。");
        notice.addProperty("pushTime", "2015-10-09 08:00:00");
        server.state().getAsJsonArray("notices").add(notice);
        Robolectric.buildService(NotificateService.class).create().startCommand(0, 2);
        TestSupport.waitUntil(() -> dao.getTotalCount() == 3);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(3, shown.size());

        // Picks the notification by title, so the order of getAllNotifications does not matter.
        Notification last = null;
        for (Notification n : shown) {
            if ("新规发布".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                last = n;
            }
        }
        Intent tapped = shadowOf(last.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("14", article.getStringExtra("newsId"));
    }

    /**
     * With no newer release the check only shows a toast. Once a version 2 release is added, it
     * offers an update whose positive button downloads the package and starts an installer VIEW
     * intent on the saved file.
     */
    @Test
    public void checkForUpdatesSaysCurrentOrOffersAndDownloadsTheUpdate() throws Exception {
        tap(R.id.set_checknew);
        TestSupport.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject release = new JsonObject();
        release.addProperty("version", 2);
        release.addProperty("versionkey", "KEY_2");
        release.addProperty("adr", "http://news.example/download/news-2.apk");
        server.state().getAsJsonArray("releases").add(release);
        tap(R.id.set_checknew);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs in the background, so the test waits for the install intent.
        TestSupport.waitUntil(() -> shadowOf(set).peekNextStartedActivity() != null);

        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("news-2.apk", apk.getName());
        // The saved bytes must equal what the server serves for that address.
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /**
     * Two 1024-byte files make 2048 bytes, shown as 2.00KB. After cleaning, the label reads 0.00B
     * and list() is empty, so the images subfolder has been removed too.
     */
    @Test
    public void cleaningTheCacheShowsItsSizeBeforeAndAfter() {
        TextView size = (TextView) set.findViewById(R.id.textView20);
        assertEquals("2.00KB", size.getText().toString());
        tap(R.id.set_clean);
        assertEquals("0.00B", size.getText().toString());
        assertEquals(0, set.getCacheDir().list().length); // the folder stays, emptied
    }

    /**
     * The share menu has two entries. Tapping both and then idling the main looper runs the queued
     * sends, and each send logs one "Req not sent" line under the WXAPIFactory tag, which gives 2.
     */
    @Test
    public void sharingTheAppRunsThroughToTheWeChatStandIn() {
        tap(R.id.set_share);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(menu).getTitle().toString());
        assertEquals(2, shadowOf(menu).getItems().length);

        shadowOf(menu).clickOnItem(0);
        shadowOf(menu).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPIFactory")) {
            sent += item.msg.contains("Req not sent") ? 1 : 0;
        }
        assertEquals(2, sent);
    }

    @Test
    public void aboutShowsTheVersion() {
        Intent about = tap(R.id.set_about);
        Set_about1Activity page = Robolectric.buildActivity(Set_about1Activity.class, about).setup().get();
        assertEquals("关于新闻", ((TextView) page.findViewById(R.id.textView1_about)).getText().toString());
        assertEquals("V1.0", ((TextView) page.findViewById(R.id.set_about_type)).getText().toString());
    }

    /**
     * The bar starts at the system brightness of 200. Releasing it at 51 writes 51 and sets the
     * window brightness to 51/255 = 0.2. Once app ops deny the right to write settings, releasing
     * at 102 leaves the setting at 51 and opens the screen for that right.
     */
    @Test
    public void theBrightnessPanelSetsTheScreenBrightness() {
        Settings.System.putInt(set.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Intent panel = tap(R.id.set_screenlight);
        Screen_LuminanceActivity luminance = Robolectric.buildActivity(Screen_LuminanceActivity.class, panel)
                .setup().get();
        SeekBar bar = (SeekBar) luminance.findViewById(R.id.seekBar);
        assertEquals(200, bar.getProgress());

        bar.setProgress(51);
        // setProgress alone writes nothing, because the value is applied on stop-tracking, so the
        // listener is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(51, Settings.System.getInt(set.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0.2f, luminance.getWindow().getAttributes().screenBrightness, 0.001f);

        // without the right to write settings, releasing the bar asks for it and writes nothing
        shadowOf((AppOpsManager) set.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), set.getPackageName(), AppOpsManager.MODE_ERRORED);
        bar.setProgress(102);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(51, Settings.System.getInt(set.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(luminance).getNextStartedActivity().getAction());
    }
}
