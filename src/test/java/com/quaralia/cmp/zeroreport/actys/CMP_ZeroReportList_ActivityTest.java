/*
 * Exercises the report viewer opened from the report list: adding feedback, closing a report, the
 * attachment list and its hand-off to the download screen, and editing, which the menu offers only
 * for today's report. The helpers open a row's viewer once the list holds three rows and read the
 * HTML last loaded into its WebView. They also press a dialog's positive button and pick an
 * operation-menu item by its text.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quaralia.cmp.CmpTestBase;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.frame.zxjg.R;
import com.quaralia.njjh.myproject.NJJH_DownloadFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CMP_ZeroReportList_ActivityTest extends CmpTestBase {
    /**
     * The test uses row 0 for today's report and row 2 for an older one.
     */
    CMP_ZeroReportLooker_Activity open(int row) throws Exception {
        CMP_ZeroReportList_Activity a = Robolectric.buildActivity(CMP_ZeroReportList_Activity.class).setup().get();
        ListView lv = (ListView) a.findViewById(com.quaralia.resource.R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getCount() == 3);
        lv.performItemClick(null, row, row);
        CMP_ZeroReportLooker_Activity z = Robolectric.buildActivity(CMP_ZeroReportLooker_Activity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The viewer renders through loadDataWithBaseURL, so a non-null last load means the report
        // page is in place.
        waitFor(() -> shadowOf((WebView) z.findViewById(R.id.wvWebInfo)).getLastLoadDataWithBaseURL() != null);
        return z;
    }

    static String page(CMP_ZeroReportLooker_Activity z) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) z.findViewById(R.id.wvWebInfo)).getLastLoadDataWithBaseURL();
        // Returns an empty string while nothing has been loaded, so contains checks simply fail
        // until then.
        return d == null ? "" : d.data;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the test looks at the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(CMP_ZeroReportLooker_Activity z, String item) {
        z.findViewById(R.id.rlOperationBlock).performClick();
        // The menu is a dialog, so its decor view is searched for the item text.
        assertTrue(item, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    @Test
    public void feedbackCloseAndEditOnlyToday() throws Exception {
        CMP_ZeroReportLooker_Activity old = open(2);
        waitFor(() -> page(old).contains("请尽快紧固并复查。"));
        menu(old, "添加反馈");
        // An older report offers no edit entry.
        assertFalse(old.actionTitleList.contains("修改"));
        ok(dialog());
        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        menu(old, "添加反馈");
        ((EditText) dialog().findViewById(R.id.etInput)).setText("已复查 <ok>");
        ok(dialog());
        // The angle brackets typed as feedback appear escaped as entities in the page.
        waitFor(() -> page(old).contains("已复查 &lt;ok&gt;"));

        menu(old, "办结报告");
        ok(dialog());
        waitFor(() -> old.isBanjie);
        old.findViewById(R.id.rlOperationBlock).performClick();
        // Once the report is closed, the close entry is no longer offered.
        assertFalse(old.actionTitleList.contains("办结报告"));

        // 没有可加载的报告时点附件栏：附件列表为空
        ZReport_UserView_Model none = new ZReport_UserView_Model();
        // With an empty RowGuid the viewer has no report to load, and its attachment dialog opens
        // with no items.
        none.RowGuid = "";
        none.RecordData = "2030-01-02 08:00:00";
        none.IsNullProblem = none.Status = "0";
        Robolectric.buildActivity(CMP_ZeroReportLooker_Activity.class, new Intent().putExtra("model", none)).setup().get()
                .findViewById(R.id.rlAttachBlock).performClick();
        assertEquals(0, dialog().getListView().getCount());

        CMP_ZeroReportLooker_Activity today = open(0);
        assertTrue(page(today).contains("<b>破损</b>"));
        today.findViewById(R.id.rlAttachBlock).performClick();
        shadowOf(dialog()).clickOnItem(0);
        Intent dl = shadowOf(today).getNextStartedActivity();
        // Clicking the first attachment starts the download screen with the file name and a URL
        // built from the platform address and the attachment guid.
        assertEquals(NJJH_DownloadFileActivity.class.getName(), dl.getComponent().getClassName());
        assertEquals("现场说明.txt " + server.url() + "/CMPService/ZReportAttach.ashx?AttachGuid=f-001",
                dl.getStringExtra("FileName") + " " + dl.getStringExtra("DownloadUrl"));

        menu(today, "修改");
        CMP_ZReportAddView_Activity e = Robolectric.buildActivity(CMP_ZReportAddView_Activity.class,
                shadowOf(today).getNextStartedActivity()).setup().get();
        waitFor(() -> e.etContent.getText().length() > 0);
        // Empty content is refused with a toast; after cbZero is ticked the same empty content
        // saves.
        e.etContent.setText("");
        e.getNbBar().nbRightText.performClick();
        assertEquals("请填写报告内容", ShadowToast.getTextOfLatestToast());
        e.cbZero.setChecked(true);
        e.getNbBar().nbRightText.performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && e.isFinishing());
        CMP_ZeroReportLooker_Activity again = open(0);
        // Reopening today's row shows the zero-report flag, and the menu then holds only the edit
        // entry.
        waitFor(() -> again.isZeroReport);
        again.findViewById(R.id.rlOperationBlock).performClick();
        assertEquals("[修改]", again.actionTitleList.toString());
    }
}
