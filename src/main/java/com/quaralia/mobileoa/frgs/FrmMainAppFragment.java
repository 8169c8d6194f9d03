/*
 * Shows a grid of configured app modules and launches the one tapped. load picks the module list
 * by the stored IsOwner setting, refills apps in place and notifies the adapter. openModule turns
 * a module into an Intent, either for the shared web loader or for a named native activity.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：平台配置的模块
 */
public class FrmMainAppFragment extends MOABaseFragment implements AdapterView.OnItemClickListener {
    List<MOAAppConfigModel> apps = new ArrayList<MOAAppConfigModel>();
    BaseAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.moa_app_fragment);
        getNbBar().setNBTitle("应用");
        getNbBar().nbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MOAMainActivity) getActivity()).showLeftMenu();
            }
        });
        GridView gv = (GridView) findViewById(R.id.gvApps);
        adapter = new BaseAdapter() {
            public int getCount() { return apps.size(); }
            public Object getItem(int i) { return apps.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View v, ViewGroup parent) {
                if (v == null) {
                    v = View.inflate(getActivity(), R.layout.moa_app_item, null);
                }
                MOAAppConfigModel m = apps.get(i);
                ((TextView) v.findViewById(R.id.tvAppName)).setText(m.moduleName);
                // MOACommonAction turns the stored icon path into a full URL before it is loaded.
                ImageLoader.getInstance().displayImage(MOACommonAction.getPlatformAppIconUrl(m.imageUrl),
                        (ImageView) v.findViewById(R.id.ivIcon));
                return v;
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        load();
    }

    public void load() {
        // Skipped until onActivityCreated has created the adapter; that method calls load itself
        // once setup is done.
        if (adapter == null) {
            return;
        }
        apps.clear();
        // A stored IsOwner value of exactly "1" selects the YEZhu module list. Any other value
        // selects the main-page list.
        apps.addAll("1".equals(FrmDBService.getConfigValue(MOAConfigKeys.IsOwner))
                ? MOAMainPageAction.getYEZhuAppConfigList() : MOAMainPageAction.getMainPageAppConfigList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openModule(getActivity(), apps.get(position));
    }

    /** 原生模块打开className，网页模块打开BaseWebLoader */
    static void openModule(Context con, MOAAppConfigModel m) {
        // A null webUrl becomes empty. A path starting with "/" is made absolute on the platform,
        // so "/m/list" becomes the platform URL followed by "/m/list". Full URLs pass through
        // unchanged.
        String url = m.webUrl == null ? "" : m.webUrl;
        if (url.startsWith("/")) {
            url = MOABaseInfo.getPlatformURL() + url;
        }
        Intent intent = new Intent();
        // Type "2" modules open in BaseWebLoader. Every other type starts the activity named by
        // className in the caller's own package.
        if ("2".equals(m.type)) {
            intent.setClass(con, BaseWebLoader.class);
        } else {
            intent.setClassName(con, m.className);
        }
        // Both extras are set for either kind of module. PAGE_TITLE is the key MOATodoListActivity
        // reads for its title.
        intent.putExtra("PAGE_TITLE", m.moduleName);
        intent.putExtra("PAGE_URL", url);
        con.startActivity(intent);
    }
}
