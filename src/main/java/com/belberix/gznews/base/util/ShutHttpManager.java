package com.belberix.gznews.base.util;

import org.apache.http.conn.ClientConnectionManager;

/**
 * Shuts an http client's connections down off the main thread: closing https connections
 * talks to the server, which the main thread may not do.
 */
public class ShutHttpManager {
	private final ClientConnectionManager connectionManager;

	public ShutHttpManager(ClientConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	public void shutDown() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectionManager.shutdown();
			}
		}).start();
	}
}
