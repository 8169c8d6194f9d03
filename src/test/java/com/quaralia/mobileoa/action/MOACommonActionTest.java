package com.quaralia.mobileoa.action;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.controls.ListFootLoadView;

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

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    @Test
    public void checkReturnReadsBothCodes() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertFalse(MOACommonAction.checkReturn(null, true, c));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(MOACommonAction.checkReturn(json("{'ReturnInfo':{'Code':'0','Description':'接口不存在'}}"), true, c));
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(MOACommonAction.checkReturn(json("{'ReturnInfo':{'Code':'1'},'BusinessInfo':{'Code':'0','Description':'密码错误'}}"), true, c));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(MOACommonAction.checkReturn(json("{'ReturnInfo':{'Code':'1'},'BusinessInfo':{'Code':'1'}}"), true, c));
        assertTrue(MOACommonAction.checkReturn("not json", true, c));
    }

    static JsonObject page(int n) {
        StringBuilder sb = new StringBuilder("{'UserArea':{'HandleList':[");
        for (int i = 0; i < n; i++) sb.append(i > 0 ? "," : "").append("{'Handle':{'InfoGuid':'g").append(i).append("'}}");
        return json(sb.append("]}}").toString());
    }

    @Test
    public void footerStaysOnlyWhilePagesAreFull() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        ListView lv = new ListView(c);
        ListFootLoadView foot = new ListFootLoadView(c);
        List data = new ArrayList();
        ArrayAdapter adapter = new ArrayAdapter(c, android.R.layout.simple_list_item_1, data);
        lv.setAdapter(adapter);
        MOACommonAction.updateListView(c, true, data, page(10), com.quaralia.mobileoa.model.MOAMessageInfoModel.class, "", 10, 1, lv, foot, adapter);
        assertEquals(1, lv.getFooterViewsCount());
        MOACommonAction.updateListView(c, false, data, page(7), com.quaralia.mobileoa.model.MOAMessageInfoModel.class, "", 10, 2, lv, foot, adapter);
        assertEquals(17, data.size());
        assertEquals(0, lv.getFooterViewsCount());
        MOACommonAction.updateListView(c, false, data, page(10), com.quaralia.mobileoa.model.MOAMessageInfoModel.class, "", 10, 2, lv, foot, adapter);
        assertEquals(0, lv.getFooterViewsCount());
        MOACommonAction.updateListView(c, true, data, page(0), com.quaralia.mobileoa.model.MOAMessageInfoModel.class, "张", 10, 1, lv, foot, adapter);
        assertEquals("搜索为空", ShadowToast.getTextOfLatestToast());
    }
}
