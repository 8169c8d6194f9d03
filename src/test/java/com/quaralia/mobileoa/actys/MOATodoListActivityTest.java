package com.quaralia.mobileoa.actys;

import com.quaralia.AppTestBase;
import android.content.Intent;
import android.widget.ListView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOATodoModel;
import com.quaralia.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOATodoListActivityTest extends AppTestBase {

    /**
     * Holds the latest built activity, so the started intent can be read after open returns.
     */
    private MOATodoListActivity a;

    private ListView open(String userGuid) throws Exception {
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", userGuid);
        a = Robolectric.buildActivity(MOATodoListActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.todoListView);
        // Loading is asynchronous, so this waits until real rows appear beyond the footer, using
        // the static waitFor reached through MOASettingActivityTest.
        MOASettingActivityTest.waitFor(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        return lv;
    }

    @Test
    public void showsTheUsersTodosAndOpensOne() throws Exception {
        ListView lv = open("u-001");
        assertEquals(10 + 1, lv.getAdapter().getCount());
        assertEquals(1, lv.getFooterViewsCount());
        MOATodoModel first = (MOATodoModel) lv.getAdapter().getItem(0);
        assertEquals("关于召开季度安全生产会议的通知", first.Title);
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MOATodoHandleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t-001", next.getStringExtra("TodoGuid"));
        assertEquals(first.Title, next.getStringExtra("TodoTitle"));

        ListView other = open("u-002");
        assertEquals(2, other.getAdapter().getCount());
        assertEquals(0, other.getFooterViewsCount());
    }
}
