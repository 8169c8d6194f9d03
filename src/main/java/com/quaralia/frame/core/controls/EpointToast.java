/*
 * Shows the given message as a short toast in the given context.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.widget.Toast;

public class EpointToast {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
