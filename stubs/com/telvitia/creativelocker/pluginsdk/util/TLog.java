package com.telvitia.creativelocker.pluginsdk.util;

import android.util.Log;

/** Stand-in for the host app's plugin SDK, which the host app supplies and which can't be had: called members only. */
public class TLog {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
