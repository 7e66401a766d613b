package com.belberix.gznews.base.util;

/**
 * 服务器配置：constants about the server. The screens name their addresses themselves, so
 * none is needed here yet.
 */
public interface ServerConfig {
}
