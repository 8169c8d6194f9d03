/*
 * Lets the user pick one customer from a paged, searchable list loaded by Select_Customer_Task.
 * Each reply's dtCustomer rows become maps holding the name under ItemText and the RowGuid under
 * ItemValue, and the list adapter draws these maps. Tapping an entry returns both values with
 * RESULT_OK and closes the screen. Pull-to-refresh, search and scrolling share index,
 * searchKeyWord and isGetMore with the inline reply handler built in getData.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.Select_Customer_Task;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMP_CustomerChoose_Activity extends MOABaseActivity implements FrmSearchBar.SearchActionListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;

    ListAdapter adapter;
    /**
     * Customer entries as ItemText/ItemValue maps; created in initData, so the list callbacks rely
     * on initData having run.
     */
    List<Map<String, String>> cuslist = null;
    @InjectView(R.id.lv)
    ListView listView;

    /**
     * 1-based page last requested; pagesize * index is the entry count expected if every page came
     * back full.
     */
    int index = 1;
    int pagesize = 20;

    private ListFootLoadView footLoadView;

    private String CusGuid = "";
    private String searchKeyWord = "";
    private boolean isGetMore = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setLayout(com.quaralia.frame.zxjg.R.layout.cmp_crm_choosecus_activity);

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        getNbBar().setNBTitle("选择客户");

        // No reference is kept; search callbacks reach this activity through the listener passed
        // here.
        new FrmSearchBar(getRootView(), this);

        // Created but not attached here; the first full page of results attaches it.
        footLoadView = new ListFootLoadView(getActivity());
    }

    private void initEvent() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isGetMore = false;
                index = 1;
                getData();
            }
        });
    }

    private void initData() {

        cuslist = new ArrayList<Map<String, String>>();
        adapter = new ListAdapter();
        listView.setAdapter(adapter);

        isGetMore = false;
        showProgress();
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public void getData() {
        Select_Customer_Task task = new Select_Customer_Task();
        task.CusName = searchKeyWord;
        task.CurrentPageIndex = "" + index;
        task.CusGuid = CusGuid;
        task.PageSize = "" + pagesize;
        // Works like finishTask plus refresh in the main list, inline: it stops every indicator,
        // shows the network status on null, then parses the dtCustomer rows.
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object obj) {
                mSwipeLayout.setRefreshing(false);
                hideProgress();
                hideLoading();
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                }
                else {
                    String bs = obj.toString();
                    if (CMP_CRM_Action.validateXML(bs)) {

                        String HandleListXml = StringHelp.getXMLAttOut(bs, "dtCustomer");

                        List<CrmInfoModel> listtemp = XMLUtil.DomAnalysisCommon(HandleListXml, CrmInfoModel.class);
                        if (listtemp == null) {
                            listtemp = new ArrayList<CrmInfoModel>();
                        }
                        if (!isGetMore) {
                            cuslist.clear();
                        }

                        Map<String, String> map;
                        // Each customer becomes a map, so the adapter and onItemClick read the
                        // name and the RowGuid by key.
                        for (CrmInfoModel info : listtemp) {
                            map = new HashMap<String, String>();
                            map.put("ItemText", info.CusName);
                            map.put("ItemValue", info.RowGuid);
                            cuslist.add(map);
                        }

                        // With index 1, 20 entries is not < 20, so the footer is added and the
                        // next scroll can load page 2; 12 entries remove it.
                        if (cuslist.size() < pagesize * index) {

                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footLoadView);
                            }

                        } else {
                            if (listView.getFooterViewsCount() < 1) {
                                listView.addFooterView(footLoadView);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The footer sits at position cuslist.size(), so this check stops taps on it before
        // cuslist.get.
        if (position >= cuslist.size()) return; // 底部加载行
        Map<String, String> c = cuslist.get(position);

        // Returns the name and the RowGuid to the screen that started this one for a result, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra("ItemText", c.get("ItemText"));
        intent.putExtra("ItemValue", c.get("ItemValue"));
        CMP_CustomerChoose_Activity.this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Requests the next page only when scrolling stops with the last item in view and the
            // count, footer included, reaches pagesize * index.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (view.getCount() >= pagesize * index) {
                    isGetMore = true;
                    index++;
                    getData();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void search(String keyWord) {
        // A new keyword restarts paging at page 1.
        index = 1;
        searchKeyWord = keyWord;
        // Replace mode, so the results for the new keyword take the place of the list.
        isGetMore = false;
        showLoading();
        getData();
    }

    /**
     * Draws only from getCount and getView, and takes each row's text from the map's ItemText.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cuslist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = LayoutInflater.from(getContext());

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(com.quaralia.frame.zxjg.R.layout.cmp_regisonchoose_adapter, null);

                holder.tvInfo = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.tvInfo);
                holder.cb = (CheckBox) convertView.findViewById(com.quaralia.frame.zxjg.R.id.cb);
                // The shared row layout has a checkbox; it is hidden because a tap picks one
                // customer and closes the screen.
                holder.cb.setVisibility(View.GONE);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, String> c = cuslist.get(position);
            holder.tvInfo.setText(c.get("ItemText"));

            return convertView;
        }

        class ViewHolder {
            public TextView tvInfo;
            public CheckBox cb;
        }
    }
}
