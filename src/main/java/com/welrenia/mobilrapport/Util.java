/*
 * Writes a debug message to Android's log under the tag "Debug-" followed by the given file name.
 */
package com.welrenia.mobilrapport;

import android.util.Log;

public class Util {
	
	public static void Debug(String file, String msg) {
		Log.d("Debug-" + file, msg);
	}
}
