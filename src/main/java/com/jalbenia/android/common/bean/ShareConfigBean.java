/*
 * Holds one share platform together with its app id and secret, exposed through getters and
 * setters, and converts to JSON with the inherited helpers.
 */
package com.jalbenia.android.common.bean;

/**
 * 分享平台配置
 */
public class ShareConfigBean extends CommonBaseBean{

	private static final long serialVersionUID = -2384680704814336533L;

	/**
	 * Under fromJson2 its JSON key is plat_form. Gson writes the enum by constant name, so
	 * renaming a constant changes the JSON.
	 */
	private SharePlatform platForm;
	
	private String appId;
	
	private String appSecret;
	
	/**
	 * Leaves all three fields null, for setters or Gson to fill.
	 */
	public ShareConfigBean(){
		
	}
	
	/** 分享平台 */
	public enum SharePlatform{
		/** 新浪微博 */
		WeiBo, 
		/** 腾讯微博 */
		TencentWeibo, 
		/** 人人网 */
		RenRen,
		/** qq */
		QQ,
		/** QZone */
		QZone,
		/** 微信 */
		Wechat,
		/** 易信 */
		YiXin,
		/** 来往 */
		LaiWang,
		/** 豆瓣 */
		DouBan,
		/** 云笔记 */
		YunNote,
		/** Evernote */
		Evernote,
		/** Facebook */
		Facebook,
		/** GooglePlus */
		GoogolePlus,
		/** Twitter */
		Twitter,
		/** Instgram */
		Instgram,
		/** Pinterest */
		Pinterest,
		/** linkedin */
		Linkedin,
		/** Pocket */
		Pocket,
		/** FourSquare */
		FourSquare,
		/** 短信 */
		Sms,
		/** 邮件 */
		Email, 
	}

	/**
	 * Stores the arguments without checks, so a null argument is kept as null.
	 */
	public ShareConfigBean(SharePlatform platform, String appId, String appSecret){
		this.platForm = platform;
		this.appId = appId;
		this.appSecret = appSecret;
	}
	
	public SharePlatform getPlatForm() {
		return platForm;
	}

	public void setPlatForm(SharePlatform platForm) {
		this.platForm = platForm;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
