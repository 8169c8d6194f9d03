/*
 * Checks that a check-in with a location appears in the current user's record list and that a
 * second user starts with no records. It also checks that an empty user guid makes check-in fail.
 */
package com.quaralia.cmp.kaoqin.actys;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.CmpTestBase;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

public class CMP_Kaoqin_ActivityTest extends CmpTestBase {

    /**
     * Waits until the list view exists, has an adapter and holds count rows, then returns it.
     */
    static ListView records(CMP_Kaoqin_Activity a, int count) throws Exception {
        waitFor(() -> a.findViewById(R.id.listView) != null && ((ListView) a.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) a.findViewById(R.id.listView)).getCount() == count);
        return (ListView) a.findViewById(R.id.listView);
    }

    @Test
    public void checkInShowsInTheUsersRecords() throws Exception {
        CMP_Kaoqin_Activity a = Robolectric.buildActivity(CMP_Kaoqin_Activity.class).setup().get();
        records(a, 0);
        ((EditText) a.findViewById(R.id.etLocation)).setText("南京工地");
        a.findViewById(R.id.btKaoqin).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView lv = records(a, 1);
        String t = ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString();
        // The row text ends with the location on its own line.
        assertTrue(t, t.endsWith("\n南京工地"));

        // Records are kept per user, so a new screen for u-002 shows none of u-001's.
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-002");
        records(Robolectric.buildActivity(CMP_Kaoqin_Activity.class).setup().get(), 0);

        // The guid is changed under the already open screen, and its next click reports failure,
        // so the guid is read from config when the button is pressed.
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "");
        a.findViewById(R.id.btKaoqin).performClick();
        waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
