/*
 * Tests two MOACommonAction helpers with a Robolectric context. checkReturn reads the ReturnInfo
 * code, then the BusinessInfo code, and toasts a message when either fails. updateListView appends
 * parsed page results to a list and keeps the load-more footer only while pages come back full.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MOACommonActionTest {
    /**
     * Instance fields are built in declaration order, so c exists before the list view, footer and
     * adapter further down use it.
     */
    Context c = RuntimeEnvironment.getApplication();

    boolean check(String json) {
        // A null string is passed as a null element rather than parsed JSON, to cover the case
        // where no response arrived.
        return MOACommonAction.checkReturn(json == null ? null : new JsonParser().parse(json), true, c);
    }

    @Test
    public void checkReturnReadsBothCodes() {
        // No response toasts a network error. A ReturnInfo code other than "1" fails with its
        // description, and so does a BusinessInfo code other than "1" after ReturnInfo passes;
        // only both "1" succeeds.
        assertFalse(check(null));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(check("{ReturnInfo:{Code:'0',Description:'接口不存在'}}"));
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(check("{ReturnInfo:{Code:'1'},BusinessInfo:{Code:'0',Description:'密码错误'}}"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(check("{ReturnInfo:{Code:'1'},BusinessInfo:{Code:'1'}}"));
    }

    /**
     * The data list backs the adapter, so rows added by updateListView show in the list and its
     * size can be checked directly.
     */
    ListView lv = new ListView(c);
    ListFootLoadView foot = new ListFootLoadView(c);
    List data = new ArrayList();
    ArrayAdapter adapter = new ArrayAdapter(c, android.R.layout.simple_list_item_1, data);

    void update(boolean refresh, int n, String keyWord, int pageIndex) {
        // Builds a UserArea.HandleList of n entries with InfoGuid values g0, g1 and so on. It is
        // passed with a page size of 10 and the given page index.
        StringBuilder sb = new StringBuilder("{UserArea:{HandleList:[");
        for (int i = 0; i < n; i++) sb.append("{Handle:{InfoGuid:'g").append(i).append("'}},");
        JsonObject obj = new JsonParser().parse(sb.append("]}}").toString()).getAsJsonObject();
        MOACommonAction.updateListView(c, refresh, data, obj, MOAMessageInfoModel.class, keyWord, 10, pageIndex, lv, foot, adapter);
    }

    @Test
    public void footerStaysOnlyWhilePagesAreFull() {
        lv.setAdapter(adapter);
        // A full first page of 10 adds the footer. A short page of 7 brings the total to 17 and
        // removes it, and a later full page does not bring it back. A refresh with a keyword and
        // no results toasts that the search is empty.
        update(true, 10, "", 1);
        assertEquals(1, lv.getFooterViewsCount());
        update(false, 7, "", 2);
        assertEquals(17, data.size());
        assertEquals(0, lv.getFooterViewsCount());
        update(false, 10, "", 2);
        assertEquals(0, lv.getFooterViewsCount());
        update(true, 0, "张", 1);
        assertEquals("搜索为空", ShadowToast.getTextOfLatestToast());
    }
}
