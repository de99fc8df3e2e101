/*
 * Stand-in for ST's common logger plug-in, which can't be had here: it writes
 * the log lines to standard error.
 */
package com.st.stm32cube.common.logger;

public class MCULoggerPlugin {

	public static void logException(String pluginId, Throwable e) {
		System.err.println("[" + pluginId + "] ERROR " + e);
	}

	public static void debugLog(String pluginId, boolean debug, Throwable e, String message) {
		if (debug) {
			System.err.println("[" + pluginId + "] DEBUG " + message);
		}
	}

}
