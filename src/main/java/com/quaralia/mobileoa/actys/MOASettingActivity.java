/*
 * Settings list. Its rows are SetItem entries from MOASettingAction, and the owner set is used
 * when the IsOwner config is "1". Tapping a row runs that item's listener. synDataAndShowWaitUI
 * runs a full sync behind a modal dialog; it and updateCache both rebuild the list.
 */
package com.quaralia.mobileoa.actys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.action.MOASettingAction;
import com.quaralia.mobileoa.action.MOASynDataAction;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.resource.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设置
 */
public class MOASettingActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter wraps this same list, so it is cleared and refilled in place and never replaced.
     */
    private final List<SetItem> items = new ArrayList<>();
    private ArrayAdapter<SetItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("设置");
        setLayout(R.layout.moa_setting_activity);
        ListView listView = (ListView) findViewById(R.id.setListView);
        // ArrayAdapter first writes each item's toString into tvTitle; getView then overwrites it
        // with title and fills tvTips.
        adapter = new ArrayAdapter<SetItem>(this, R.layout.moa_setting_item, R.id.tvTitle, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(R.id.tvTitle)).setText(items.get(position).title);
                ((TextView) v.findViewById(R.id.tvTips)).setText(items.get(position).tips);
                return v;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadItems();
    }

    /**
     * Rebuilds the items from scratch and refreshes the view.
     */
    private void loadItems() {
        MOASettingAction action = new MOASettingAction(this);
        items.clear();
        // Only the exact value "1" picks initYZSetItem; null or any other value picks initSetItem.
        items.addAll("1".equals(FrmDBService.getConfigValue(MOAConfigKeys.IsOwner)) ? action.initYZSetItem() : action.initSetItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        items.get(position).listener.click();
    }

    //后台同步应用配置与通讯录
    public void synDataAndShowWaitUI() {
        // Indeterminate and not cancelable, so the page cannot be used until the dialog is
        // dismissed.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在同步数据...", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // synAll blocks on network I/O, so it runs on this worker thread.
                final boolean ok = MOASynDataAction.synAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (ok) {
                            // The sync time, as year-month-day hour:minute, is stored only on
                            // success, then the list is rebuilt from current config.
                            FrmDBService.setConfigValue("Key_Syn_Time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            loadItems();
                        }
                        EpointToast.showShort(getContext(), ok ? "同步成功" : "同步失败");
                    }
                });
            }
        }).start();
    }

    public void updateCache() {
        // Only rebuilds the list from current config.
        loadItems();
    }
}
