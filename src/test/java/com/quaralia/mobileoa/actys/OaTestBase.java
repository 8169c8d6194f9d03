/*
 * Shares a next helper that returns the class name of the next started activity, or null when none
 * was started.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

public abstract class OaTestBase extends AppTestBase {

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
