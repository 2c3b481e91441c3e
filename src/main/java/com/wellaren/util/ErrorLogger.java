/*
 * Logs the exception and its stack trace under the ErrorLogger tag; String.valueOf turns a null
 * message into the text "null".
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {
	public static void log(Exception ex) {
		Log.e("ErrorLogger", String.valueOf(ex.getMessage()), ex);
	}
}
