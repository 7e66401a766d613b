/*
 * Plain holder for device, app, screen and network details. Gson writes every public instance
 * field through the inherited toJson, using the field names as keys.
 */
package com.jalbenia.android.common.bean;

/**
 * 设备信息
 */
public class CommonDeviceInfo extends CommonBaseBean {

	/**
	 * Static, so the inherited Gson setup leaves it out of the JSON.
	 */
	public static final long serialVersionUID = 1L;

	/** IP地址 */
	public String ip;
	/** 渠道号 */
	public String appId;
	/** 渠道名称 */
	public String appName;
	/** 当前渠道版本号 */
	public String appVersion;
	/** 当前渠道版本计数 */
	public int appBuild;
	/** 屏幕宽度和高度 */
	public int width;
	public int height;
	/** 手机品牌 */
	public String manufacturer;
	/** 手机型号 */
	public String product;
	/** imsi码 */
	public String imsi;
	/** imei码 */
	public String imei;
	/** 电话号码 */
	public String phoneNumber;
	/** 操作系统SDK版本 */
	public int sdkVersion;
	/** 操作系统版本 */
	public String osVersion;
	/** 设备名称 */
	public String deviceName;
	/** 网络类型 */
	public String networkType;
	/** 网络子类型 */
	public String networkSubType;
	/** 无线网络路由器MAC地址 */
	public String bssid;
	/** MAC地址 */
	public String macAddress;
}
