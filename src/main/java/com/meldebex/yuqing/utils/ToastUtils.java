/*
 * Shows a toast only when a context is given; a null context is skipped without notice.
 */
package com.meldebex.yuqing.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void makeText(Context context, String msg, final int TOAST_LENGTH) {
		if (context != null) {
			Toast.makeText(context, msg, TOAST_LENGTH).show();
		}
	}

}
