package com.belberix.gznews.base.util;

/**
 * 基础配置：constants of the app's screens.
 */
public interface BaseConfig {
	/** The User-Agent of the requests that BaseActivity sends. */
	String HTTP_USER_AGENT = "Mozilla/5.0 (Linux; U; Android) AppleWebKit/534.30 (KHTML, like Gecko)";
}
