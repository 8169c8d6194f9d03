/*
 * Shows a short or long Android toast with the given text. Toasts need a thread with a looper,
 * usually the UI thread.
 */
package com.quaralia.frame.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShort(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
    }
}
