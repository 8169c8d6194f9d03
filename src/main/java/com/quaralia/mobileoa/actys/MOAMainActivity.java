/*
 * Main screen: a drawer layout hosts the tab bar fragment in the main area and the left menu
 * fragment. onCreate stores itself in the static activity field, starts the MQTT service and calls
 * synData. On a worker thread, synData syncs config and contacts and asks for the system alert
 * count. Back on the UI thread it reloads the app and contacts tabs, refreshes the IM tab and sets
 * the alert badge.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOASynDataAction;
import com.quaralia.mobileoa.frgs.FrmContactsFragment;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/**
 * 主页：底部tab和左侧菜单
 */
public class MOAMainActivity extends MOABaseActivity {
    /**
     * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
     */
    public static Activity activity;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 重建时不恢复旧的Fragment：下面重新加入外壳，各页签是FrmMainTabbarFragment.tabModels中的同一实例
        super.onCreate(null);
        activity = this;
        FrmMqttService.startMqttService(this);
        getNbBar().hide();
        setLayout(R.layout.moa_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // Both fragments are added again on every create, since no saved state is restored.
        getFragmentManager().beginTransaction()
                .add(R.id.mainContent, new FrmMainTabbarFragment())
                .add(R.id.leftMenu, new MOALeftMenuFragment()).commit();
        synData();
    }

    /** 登录后同步应用配置、通讯录、IM群组和提醒数量 */
    void synData() {
        // The group info task starts only when needWXX returns zero or more.
        if (MOABaseInfo.needWXX() >= 0) {
            new GetGroupInfoTask(0, null).start();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sync result is ignored; the tabs reload afterward whether or not it
                // succeeded.
                MOASynDataAction.synAll();
                JsonObject paras = new JsonObject();
                paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
                // The alert count request also runs on this worker thread, and its reply is
                // captured for the UI runnable.
                final JsonObject reply = MOACommonAction.request(paras, "OnlineMessage_GetSysAlertNum_V6");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((FrmMainAppFragment) FrmMainTabbarFragment.tabModels[1].fragment).load();
                        ((FrmContactsFragment) FrmMainTabbarFragment.tabModels[2].fragment).load();
                        // Tab 1 must hold an FrmMainAppFragment and tab 2 an FrmContactsFragment,
                        // or the casts above throw.
                        IMChatAction.refreshTab(null);
                        // The badge is updated only when the reply passes checkReturn and the tab
                        // bar fragment exists. The count is stored under SYS_ALERT_MESSAGE, then
                        // shown on tab 0.
                        if (MOACommonAction.checkReturn(reply, false, null) && FrmMainTabbarFragment.mainTabbarFragment != null) {
                            String alertNum = reply.getAsJsonObject("UserArea").getAsJsonObject("SysAlertNum")
                                    .get("SystemMessageNum").getAsString();
                            FrmDBService.setConfigValue("SYS_ALERT_MESSAGE", alertNum);
                            FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, alertNum);
                        }
                    }
                });
            }
        }).start();
    }

    public void showLeftMenu() {
        // Opens the drawer from the start edge.
        drawer.openDrawer(GravityCompat.START);
    }

    public void hideLeftMenu() {
        drawer.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so destroying an older instance does
        // not wipe a newer one.
        if (activity == this) {
            activity = null;
        }
    }
}
