/*
 * Checks helpers shared across the app under Robolectric. It covers ColorUtils' state drawables
 * and colour lightness, and DateUtils' parsing, formatting, relative day names and date
 * arithmetic. It also covers DeviceInfoUtils' device, network and app details, and
 * CommonBaseBean's JSON round trip with its nullSafeValue lookup. The last test turns on the
 * global CommonBaseBean.treatNullStringAsEmpty flag and restores it in a finally block, because
 * the flag is static and would otherwise leak into later tests.
 */
package com.jalbenia.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jalbenia.android.common.bean.CommonBaseBean;
import com.jalbenia.android.common.bean.CommonDeviceInfo;
import com.jalbenia.android.common.bean.ShareConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The application context that the string and device helpers resolve resources through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colorUtilsStateBackgroundsAndLightness() {
        // The four colours map in order to enabled, enabled+focused, enabled+pressed and the
        // fallback with no state; createColor builds a ColorStateList with the same mapping.
        StateListDrawable background = ColorUtils.createBackground(Color.RED, Color.GREEN, Color.BLUE, Color.GRAY);
        int[][] states = {{android.R.attr.state_enabled}, {android.R.attr.state_enabled, android.R.attr.state_focused},
                {android.R.attr.state_enabled, android.R.attr.state_pressed}, {}};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.GRAY};
        for (int i = 0; i < states.length; i++) {
            background.setState(states[i]);
            // After setState the drawable shows the entry for that state set; the empty set gets
            // the fallback, GRAY.
            assertEquals(colors[i], ((ColorDrawable) background.getCurrent()).getColor());
            assertEquals(colors[i], ColorUtils.createColor(Color.RED, Color.GREEN, Color.BLUE, Color.GRAY)
                    .getColorForState(states[i], 0));
        }
        assertTrue(ColorUtils.isLight(Color.WHITE));
        assertFalse(ColorUtils.isLight(ColorUtils.INDIGO_500));
        // getBaseColor returns a contrasting colour: black over light yellow, white over black.
        assertEquals(Color.BLACK, ColorUtils.getBaseColor(ColorUtils.YELLOW_500));
        assertEquals(Color.WHITE, ColorUtils.getBaseColor(Color.BLACK));
    }

    @Test
    public void dateUtilsFormatParseAndWeekStrings() {
        Date date = DateUtils.parseDate("2015-06-24 10:30:00", DateUtils.DateFormat_FULL);
        assertEquals("2015-06-24", DateUtils.formatDate(date, DateUtils.DateFormat_YYYYMMDD));
        // Text that doesn't match the pattern, or empty text, gives null rather than an exception.
        assertNull(DateUtils.parseDate("24/06/2015", DateUtils.DateFormat_FULL));
        assertNull(DateUtils.parseCalendar("", DateUtils.DateFormat_YYYYMMDD));
        Calendar wednesday = DateUtils.parseCalendar("2015-06-24", DateUtils.DateFormat_YYYYMMDD);
        // 2015-06-24 was a Wednesday, shown as "周三".
        assertEquals("周三", DateUtils.getDayOfWeek(context, wednesday));

        String[] near = {"今天", "明天", "后天"};
        // Days 0, 1 and 2 from now get their own words; from day 3 getWeekString falls back to the
        // weekday name.
        for (int days = 0; days < 3; days++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, days);
            assertEquals(near[days], DateUtils.getWeekString(context, day));
        }
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(DateUtils.getDayOfWeek(context, later), DateUtils.getWeekString(context, later));
        // One of the two calls sets the passed calendar to midnight, changing the caller's object.
        assertEquals(0, later.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void dateUtilsDifferencesAndShifts() {
        // 24 to 27 June is 3 days, and an unparsable start gives 0.
        assertEquals(3, DateUtils.timeSubtractDay("2015-06-24", "2015-06-27", "yyyy-MM-dd"));
        assertEquals(0, DateUtils.timeSubtractDay("x", "2015-06-24", "yyyy-MM-dd"));
        // 10:00 to 12:35 is 155 minutes, which the format fills as hours then minutes: "2h35m".
        assertEquals(155, DateUtils.timeSubtractMinute("10:00", "12:35", "HH:mm"));
        assertEquals("2h35m", DateUtils.timeSubtractHourMinute("10:00", "12:35", "HH:mm", "%dh%dm"));
        // true adds seven days and crosses the end of June (24 + 7 = 1 July); false subtracts
        // them.
        assertEquals("2015-07-01", DateUtils.getDateAfter("2015-06-24", "yyyy-MM-dd", 7, true));
        assertEquals("2015-06-17", DateUtils.getDateAfter("2015-06-24", "yyyy-MM-dd", 7, false));
    }

    @Test
    public void deviceInfoNamesTheAppThroughItsR() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset, so it is set by reflection; the device info
        // reports it as networkSubType.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        CommonDeviceInfo info = DeviceInfoUtils.getDeviceInfo(context);
        assertEquals("WIFI", info.networkSubType);
        // The app name is resolved through the app module's R, not this library's.
        assertEquals(context.getString(com.belberix.fudl.R.string.app_name), info.appName);
        assertEquals("1.0", info.appVersion);
        assertEquals(Build.MODEL, info.deviceName);
        assertEquals(Build.VERSION.SDK_INT, info.sdkVersion);
        assertEquals(DeviceInfoUtils.getScreenSize(context).x, info.width);
        // Returns the identical object from the earlier call.
        assertSame(info, DeviceInfoUtils.getDefaultDeviceInfo(context));
        assertEquals(com.belberix.fudl.R.string.app_name, DeviceInfoUtils.getResid(context, "string", "app_name"));
        // An unknown name gives 0, as Resources.getIdentifier does.
        assertEquals(0, DeviceInfoUtils.getResid(context, "string", "no_such_name"));
    }

    @Test
    public void beanJsonBothWays() {
        CommonDeviceInfo info = new CommonDeviceInfo();
        info.appName = "新闻";
        info.appBuild = 3;
        CommonDeviceInfo back = CommonBaseBean.fromJson(info.toJson(), CommonDeviceInfo.class);
        assertEquals("新闻", back.appName);
        assertEquals(3, back.appBuild);
        assertNull(back.ip);
        // The unset ip comes back null, and serialVersionUID is left out of the JSON.
        assertFalse(info.toJson().contains("serialVersionUID"));

        // fromJson2 maps snake_case keys such as plat_form and app_id onto the bean and reads "QQ"
        // as the enum value.
        ShareConfigBean share = CommonBaseBean.fromJson2("{\"plat_form\":\"QQ\",\"app_id\":\"qq-1\"}", ShareConfigBean.class);
        assertEquals(ShareConfigBean.SharePlatform.QQ, share.getPlatForm());
        // Null fields and unknown names both give ""; a non-string field comes back as its value,
        // 3 for appBuild.
        assertEquals("qq-1", share.nullSafeValue("appId"));
        assertEquals("", share.nullSafeValue("appSecret"));
        assertEquals("", share.nullSafeValue("noSuchField"));
        assertEquals(3, info.nullSafeValue("appBuild"));
    }

    @Test
    public void nullStringsAsEmptyThroughTheAdapterFactory() {
        CommonBaseBean.treatNullStringAsEmpty = true;
        try {
            // A JSON null becomes "" for a String field and int fields are unaffected; when
            // writing, null strings come out as "" too.
            CommonDeviceInfo info = CommonBaseBean.fromJson("{\"appName\":null,\"appBuild\":2}", CommonDeviceInfo.class);
            assertEquals("", info.appName);
            assertEquals(2, info.appBuild);
            assertTrue(new CommonDeviceInfo().toJson().contains("\"ip\": \"\""));
        } finally {
            CommonBaseBean.treatNullStringAsEmpty = false;
        }
        // With the flag off, nulls stay null and null fields are left out of the JSON.
        assertNull(CommonBaseBean.fromJson("{\"appName\":null}", CommonDeviceInfo.class).appName);
        assertFalse(new CommonDeviceInfo().toJson().contains("\"ip\""));
    }
}
