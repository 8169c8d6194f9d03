/*
 * Checks the add-trip-plan form: start and end time rules, choosing a region and people, saving,
 * and that the saved plan is listed on today's date while a day with no plans shows a message. A
 * second test points at an unreachable address and expects Task_AddTripPlan to still return a
 * BSResultModel with result false and a message.
 */
package com.quaralia.cmp.tripplan.actys;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quaralia.cmp.CmpTestBase;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.cmp.tripplan.task.Task_AddTripPlan;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CMP_AddTripPlan_ActivityTest extends CmpTestBase {

    /**
     * Waits only for an adapter to be set, not for a particular row count.
     */
    static ListView list(Activity a) throws Exception {
        ListView lv = (ListView) a.findViewById(com.quaralia.resource.R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    /**
     * Opens the plan list for the day given in the dateStr extra and returns the text of its first
     * item.
     */
    static String firstPlan(String day) throws Exception {
        return list(Robolectric.buildActivity(CMP_TripPlanList_Activity.class, new Intent().putExtra("dateStr", day))
                .setup().get()).getAdapter().getItem(0).toString();
    }

    /**
     * The toast is read straight after the click, with no waiting, so these checks must be decided
     * before any server reply.
     */
    void submit(CMP_AddTripPlan_Activity a, int start, int end, String toast) {
        a.spKssj.setSelection(start);
        a.spJssj.setSelection(end);
        a.getNbBar().nbRightText.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timesAndRegionCheckedThenPlanListedForItsDay() throws Exception {
        // The person chooser draws on contacts loaded from the users and ous arrays of the server
        // seed.
        MOAContactAction.setContacts(server.seed.getAsJsonArray("users"), server.seed.getAsJsonArray("ous"));
        CMP_AddTripPlan_Activity a = Robolectric.buildActivity(CMP_AddTripPlan_Activity.class).setup().get();
        // An end before the start is refused, and so is an equal end (8 to 8); only 8 to 17 gets
        // past to the region check.
        submit(a, 17, 8, "出差截止时间不能在起始时间之前，请重新选择！");
        submit(a, 8, 8, "出差截止时间不能在起始时间之前，请重新选择！");
        submit(a, 8, 17, "请选择出差地区！");

        a.llCcdq.performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CMP_RegionChoose_Activity region = Robolectric.buildActivity(CMP_RegionChoose_Activity.class, pick).setup().get();
        list(region).performItemClick(null, 1, 1);
        region.getNbBar().nbRightText.performClick();
        // Results are not passed between activities here, so the region result is delivered by
        // hand.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        assertEquals("苏州;", a.tvCcdq.getText().toString());

        a.llCcry.performClick();
        MOAChoosePersonActivity chooser = Robolectric.buildActivity(MOAChoosePersonActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The chooser opens with the first person already checked, and clicking position 1 adds a
        // second; the tag then lists the guids in the same order as the names.
        assertTrue(list(chooser).isItemChecked(0));
        list(chooser).performItemClick(null, 1, 1);
        chooser.getNbBar().nbRightText.performClick();
        assertEquals("张三;李四;", a.tvCcry.getText().toString());
        assertEquals("u-001;u-002;", a.tvCcry.getTag());

        a.etGznr.setText("工地巡查");
        a.getNbBar().nbRightText.performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());
        String today = DateUtil.convertDate(new Date(), "yyyy-MM-dd");
        String row = firstPlan(today);
        // The positions 8 and 17 chosen above show as 08:00 and 17:00 on today's date.
        assertTrue(row, row.startsWith(today + " 08:00 至 " + today + " 17:00") && row.contains("苏州;") && row.contains("工地巡查"));
        // A day without plans still lists one item, the message text.
        assertEquals("当天没有出差计划", firstPlan("2000-01-01"));
    }

    @Test
    public void addResultIsAlwaysAModel() {
        // Port 1 on the local host is expected to refuse the connection.
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", "http://127.0.0.1:1");
        BSResultModel m = (BSResultModel) new Task_AddTripPlan().execute();
        // Passes only if result is false and the message is not empty.
        assertFalse(m.result || m.message.isEmpty());
    }
}
