/*
 * Runs FrmTabbar on a Robolectric activity to check the badge on a tab item. A count makes the
 * tips view visible with that text, "0" or an empty value hides it, and an index past the last tab
 * is ignored.
 */
package com.quaralia.frame.core.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrmTabbarTest {

    @Test
    public void badgeShowsCountAndHidesForEmptyOrZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout ll = new LinearLayout(activity);
        FrmTabIconModel[] models = {
                new FrmTabIconModel("a", R.drawable.frm_nav_bulb, R.drawable.ico_server, null),
                new FrmTabIconModel("b", R.drawable.frm_nav_bulb, R.drawable.ico_server, null) };
        // One frm_tabitem per model is added before create(), so the bar has a child view for each
        // of the two tabs.
        for (int i = 0; i < models.length; i++) {
            ll.addView(LayoutInflater.from(activity).inflate(R.layout.frm_tabitem, null));
        }
        FrmTabbar tabbar = new FrmTabbar(ll, models);
        tabbar.create();
        // The first tab's badge view is read back after each call below.
        TextView tips = (TextView) ll.getChildAt(0).findViewById(R.id.tabTips);

        tabbar.setItemTipsValue(0, "5");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("5", tips.getText().toString());
        tabbar.setItemTipsValue(0, "0");
        assertEquals(View.GONE, tips.getVisibility());
        // A count is shown again first, so the empty-string case proves that a visible badge gets
        // hidden, not one that is already gone.
        tabbar.setItemTipsValue(0, "7");
        tabbar.setItemTipsValue(0, "");
        assertEquals(View.GONE, tips.getVisibility());
        // a tab that does not exist (IM badge before its tab is added) is ignored
        tabbar.setItemTipsValue(3, "2");
    }
}
