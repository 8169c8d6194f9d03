/*
 * Drives the CRM list screen against the test server: switching segments, searching, paging by
 * scrolling, and adding a contact with a chosen customer. It then refreshes the list and opens the
 * detail of the new contact. The adapter counts the loading footer as an item, so the helpers
 * subtract footer views to get data rows.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.*;

import com.quaralia.cmp.CmpTestBase;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.resource.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CMP_CrmMainList_ActivityTest extends CmpTestBase {
    /**
     * For example, 20 data rows plus the loading footer give an adapter count of 21, and this
     * returns 20.
     */
    static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    static CrmInfoModel row(ListView lv, int i) {
        return (CrmInfoModel) lv.getAdapter().getItem(i);
    }

    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.frmSearchText)).setText(key);
        a.findViewById(R.id.frmSearchButton).performClick();
    }

    @Test
    public void segmentsSearchPagingAndAddContact() throws Exception {
        CMP_CrmMainList_Activity a = Robolectric.buildActivity(CMP_CrmMainList_Activity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // The first segment loads asynchronously on start, so the test waits for two rows with the
        // expected first name.
        waitFor(() -> rows(lv) == 2 && "华东建设有限公司".equals(row(lv, 0).CusName));

        assertTrue(click(a.getRootView(), "客户"));
        // The customer segment's first page holds 20 rows; a null ActionName shows the rows no
        // longer come from the first segment.
        waitFor(() -> rows(lv) == 20 && row(lv, 0).ActionName == null);
        // The footer stays while further pages may follow.
        assertEquals(1, lv.getFooterViewsCount());
        // Position 20 is one past the last data row.
        lv.performItemClick(null, 20, 20); // 点底部加载行：不打开详情
        assertNull(shadowOf(a).getNextStartedActivity());
        search(a, "不存在");
        assertEquals(20, rows(lv)); // 回复到达前仍是原来的行
        // A search with no match ends with zero rows and the footer removed.
        waitFor(() -> lv.getFooterViewsCount() == 0);
        assertEquals(0, rows(lv));
        search(a, "");
        waitFor(() -> rows(lv) == 20);
        // This list always reports its last item as visible, so the scroll listener treats the
        // real list as scrolled to the bottom.
        ListView bottom = new ListView(a) {
            public int getCount() { return lv.getCount(); }
            public int getLastVisiblePosition() { return getCount() - 1; }
        };
        // The list's own scroll listener is read by reflection and called directly, because no
        // real scrolling happens in the test.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScrollStateChanged(bottom, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds 3 rows for 23 in all, after which the footer is gone and paging has
        // ended.
        waitFor(() -> rows(lv) == 23 && lv.getFooterViewsCount() == 0);
        assertEquals("建邺金融有限公司", row(lv, 22).CusName);
        search(a, "水务");
        waitFor(() -> rows(lv) == 1 && "江南水务有限公司".equals(row(lv, 0).CusName));

        assertTrue(click(a.getRootView(), "联系人"));
        waitFor(() -> rows(lv) == 2 && row(lv, 0).UserName != null);
        // The navigation bar's right text opens the add-contact form.
        a.getNbBar().nbRightText.performClick();
        CMP_CrmContactAdd_Activity add = Robolectric.buildActivity(CMP_CrmContactAdd_Activity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        add.edits.get(0).setText("王经理");
        add.edits.get(2).setText("13600000099");
        add.getNbBar().nbRightText.performClick();
        // Saving before a customer is picked is refused with a toast.
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        add.tvCustomer.performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        CMP_CustomerChoose_Activity chooser = Robolectric.buildActivity(CMP_CustomerChoose_Activity.class, pick).setup().get();
        ListView clv = (ListView) chooser.findViewById(R.id.lv);
        waitFor(() -> rows(clv) == 20);
        // Clicking the chooser's footer must neither pick a row nor close the chooser.
        clv.performItemClick(null, 20, 20);
        assertFalse(chooser.isFinishing());
        // The same bottom-of-list trick pages the chooser from 20 to 23 rows.
        ListView cbottom = new ListView(a) {
            public int getCount() { return clv.getCount(); }
            public int getLastVisiblePosition() { return getCount() - 1; }
        };
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(clv, "mOnScrollListener"))
                .onScrollStateChanged(cbottom, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(clv) == 23 && clv.getFooterViewsCount() == 0);
        clv.performItemClick(null, 1, 1);
        // Robolectric does not pass results between activities, so the chooser's result intent is
        // handed to the form directly.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("江南水务有限公司", add.tvCustomer.getText().toString());
        add.getNbBar().nbRightText.performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing());

        // Pull-to-refresh is started by calling the layout's refresh listener, read by reflection.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // After the refresh the new contact is listed first, making three contacts.
        waitFor(() -> rows(lv) == 3 && "王经理".equals(row(lv, 0).UserName));
        assertEquals("江南水务有限公司", row(lv, 0).CusName);
        lv.performItemClick(null, 0, 0);
        CMP_CrmDetail_Activity detail = Robolectric.buildActivity(CMP_CrmDetail_Activity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The detail form shows five lines, and the fourth holds the mobile number entered above.
        waitFor(() -> detail.llForm.getChildCount() == 5);
        assertEquals("手机1 : 13600000099", ((TextView) detail.llForm.getChildAt(3)).getText().toString());
    }
}
