/*
 * Collects app, telephony, Wi-Fi, build and display details into a CommonDeviceInfo and offers
 * small lookups for resource ids, package version, connectivity and storage state. getDeviceInfo
 * gathers everything on each call and stores the result in a static field, which
 * getDefaultDeviceInfo returns on later calls without refreshing it. The screen size is likewise
 * computed once and kept in a public static Point. Lookups that can fail return 0, an empty string
 * or false instead of throwing.
 */
package com.jalbenia.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.jalbenia.android.common.bean.CommonDeviceInfo;

import java.lang.reflect.Field;

public abstract class DeviceInfoUtils {

	/**
	 * Last result of getDeviceInfo; null until the first call, then replaced on every later call.
	 */
	private static CommonDeviceInfo defaultDeviceInfo;
	/**
	 * Filled lazily by getScreenSize from the default display, and keeps the first size measured.
	 */
	public static Point ScreenSize;
	
	/**
	 * 获取基本的设备信息（设备名、PhoneNumber、IMEI、macAddr、版本号等）
	 * @param context
	 * @return
	 */
	public static CommonDeviceInfo getDeviceInfo (Context context) {
		// Creates a fresh object on each call; the app name comes from the calling app's own
		// R.string.app_name, found through getResid.
		CommonDeviceInfo info =	new CommonDeviceInfo();
		
		ConnectivityManager connectivity = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		info.appName = 
				context.getString(getResid(context, "string", "app_name"));
		info.appVersion = 
						DeviceInfoUtils.getAppVersion(context);
		info.appBuild = 
				 		DeviceInfoUtils.getAppBuild(context);
		// IMEI
		TelephonyManager tm = 
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Telephony values fall back to the empty string when the service is missing or returns
		// null.
		info.imei = StringUtils.setNullToEmpty(tm == null ? "" : tm.getDeviceId());  
		// macaddress
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		info.macAddress = StringUtils.setNullToEmpty(wifiManager == null ? ""
				: wifiManager.getConnectionInfo().getMacAddress());  
		// phonenumber
		info.phoneNumber = 
				StringUtils.setNullToEmpty(tm == null ? "" : tm.getLine1Number());
		// IMSI
		info.imsi = StringUtils.setNullToEmpty(tm == null ? "" : tm.getSubscriberId());
		// device name
		info.deviceName = Build.MODEL;
		// sdk version
		info.sdkVersion = Build.VERSION.SDK_INT;
		// os version
		info.osVersion = Build.VERSION.RELEASE;
		// manufacturer
		info.manufacturer = Build.MANUFACTURER;
		// product name
		info.product = Build.PRODUCT;
		// screen size
 		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
 		Display display = wm.getDefaultDisplay();
 		// Pixel width and height of the default display at the moment of the call.
 		info.width = display.getWidth();
 		info.height = display.getHeight();
		
		// Network fields are only filled when a connected network exists; otherwise this method
		// leaves bssid, networkType and networkSubType untouched.
		if (DeviceInfoUtils.getNetStatus(context)) {
			// bssid
			info.bssid =	
					wifiManager == null ? "" : wifiManager.getConnectionInfo().getBSSID();
			// network type
			NetworkInfo activeNetwork = connectivity == null ? null : connectivity.getActiveNetworkInfo();
 			info.networkType =	
 					activeNetwork != null ? activeNetwork.getTypeName() : "UNKNOWN";
			
			// For mobile data the TelephonyManager network code is mapped to a name, so
			// NETWORK_TYPE_HSPAP gives HSPA+ and any unlisted code gives UNKNOWN; type names other
			// than MOBILE and WIFI leave the subtype unset.
			if (info.networkType.equalsIgnoreCase("MOBILE")) {
				switch (tm.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN: 
							info.networkSubType = "UNKNOWN"; 
							break;
		 			case TelephonyManager.NETWORK_TYPE_GPRS: 
		 					info.networkSubType = "GPRS"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_EDGE: 
		 					info.networkSubType = "EDGE"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_UMTS: 
		 					info.networkSubType = "UMTS"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_CDMA: 
		 					info.networkSubType = "CDMA"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_EVDO_0: 
		 					info.networkSubType = "EVDO_0"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_EVDO_A: 
		 					info.networkSubType = "EVDO_A"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_1xRTT: 
		 					info.networkSubType = "1xRTT"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_HSDPA: 
		 					info.networkSubType = "HSDPA"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_HSUPA: 
		 					info.networkSubType = "HSUPA"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_HSPA: 
		 					info.networkSubType = "HSPA"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_IDEN: 
		 					info.networkSubType = "IDEN"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_EVDO_B: 
		 					info.networkSubType = "EVDO_B"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_LTE: 
		 					info.networkSubType = "LTE"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_EHRPD: 
		 					info.networkSubType = "EHRPD"; 
		 					break;
		 			case TelephonyManager.NETWORK_TYPE_HSPAP: 
		 					info.networkSubType = "HSPA+"; 
		 					break;
		 		    default:
		 		    		info.networkSubType = "UNKNOWN"; 
						break;	
				}
			} else if (info.networkType.equalsIgnoreCase("WIFI")) {
				info.networkSubType = "WIFI";
			}
		}

		// Because of this assignment, a later getDefaultDeviceInfo call returns this same object.
		defaultDeviceInfo = info;
		return info;
	}
	
	/**
	 * 返回基本的设备信息（设备名、PhoneNumber、IMEI、macAddr、版本号等）
	 * 如果defaultDeviceInfo为null，调用getDeviceInfo方法生成
	 * @param context
	 * @return
	 */
	public static CommonDeviceInfo getDefaultDeviceInfo(
			Context context) {
		// Only the first call gathers anything; to pick up changed network or display state, call
		// getDeviceInfo directly.
		return defaultDeviceInfo == null ? 
				getDeviceInfo(context) : defaultDeviceInfo;
 	}
	
	/**
	 * 获得手机屏幕大小
	 * 
	 * @param context
	 * @return
	 */
	public static Point getScreenSize(Context context) {
	    		
		// Only the first call reads the display; rotating the device later doesn't change the
		// returned Point.
		if (ScreenSize == null) {
	 		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	 		Display display = wm.getDefaultDisplay();
	 		ScreenSize = new Point(display.getWidth(), display.getHeight());
  		}
		
		return ScreenSize;
	}
	
	/**
	 * 获得资源id
	 * 
	 * @param context
	 * @param type
	 * @param id
	 * @return
	 */
	public static int getResid(Context context, String type, String id) {
	    int resid = 0;
	    Class<?> rClass;
	    try {
	            // Builds the generated resource class name from the app package plus R$ and the
	            // type, such as R$string, then reads the public static int field named id; the
	            // argument to get is ignored for a static field.
	            rClass = Class.forName(context.getPackageName() + ".R$" + type);
	            Field field = rClass.getField(id);
	            resid = Integer
	                            .parseInt(field.get(field.getName()).toString());
	    } catch (Exception e) {
	            // The R class may live in another package than the installed one (an id suffix):
	            // the resources are then asked by name.
	            resid = context.getResources().getIdentifier(id, type, context.getPackageName());
	    }
	    // A resource that neither finds leaves 0, which is never a valid resource id.
	    return resid;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// versionName from the manifest; an unknown package leaves the empty string.
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}
	
	/**
	 * 获取内部版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppBuild(Context context) {
		int  version = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// versionCode from the manifest, or 0 if the package can't be found.
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}
	
    /**
     * 是否有已连接的网络
     * 
     * @param context
     * @return true：已连接 false：不可用
     */
	public static boolean getNetStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

		// True only when an active network exists and reports itself connected; a network that is
		// still connecting counts as false.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}

		return false;
	}
	
	/**
	 * 外部存储设备是否可用
	 * 
	 * @return
	 */
	public static boolean isExternalStoragesMounted() {
		// True only for the mounted read-write state; a read-only mount reports a different state
		// and gives false.
		return Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
	}

}
