/*
 * Shows CRM records in one list that switches among three segments (actions, customers, contacts),
 * each loaded page by page by its own request task. whichSegAction chooses the task in getData,
 * the XML tag in refresh, the row layout in the adapter and the add screen in onNBRight, and
 * segAction changes it together with the paging state. Pull-to-refresh, a segment switch and
 * search reset index to 1 and clear isGetMore, so the reply replaces mData. Scrolling to the
 * bottom sets isGetMore and increments index, so the reply is appended. Every reply reaches
 * refresh, which checks the result, extracts the rows and updates the footer and the adapter.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.Select_Action_Task;
import com.quaralia.cmp.crm.task.Select_Contact_Task;
import com.quaralia.cmp.crm.task.Select_Customer_Task;
import com.quaralia.cmp.tripplan.db.CompanyDbHelper;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own search, segment, scroll, reply and item-click listener, so every callback reads
 * and writes the same paging fields.
 */
public class CMP_CrmMainList_Activity extends MOABaseActivity implements FrmSearchBar.SearchActionListener,
        SegActionCallBack, AbsListView.OnScrollListener, BaseRequestor.RefreshHandler,
        AdapterView.OnItemClickListener {
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    ListView listView;

    private FrmSearchBar searchBar;
    /**
     * Rows of the current segment in list order; the adapter reads this list directly, so each
     * change needs notifyDataSetChanged, which updateFootView issues.
     */
    private List<CrmInfoModel> mData = new ArrayList<>();
    private CRMAdapter adapter = new CRMAdapter();
    /**
     * 1-based page number last requested; pagesize * index is the row count expected if every page
     * so far came back full.
     */
    private int index = 1;
    private int pagesize = 20;

    private ListFootLoadView footLoadView;

    /**
     * Segment position 0, 1 or 2 from the ActionBarSeg; getData, refresh, the adapter and
     * onNBRight each switch on it.
     */
    private int whichSegAction = 0;

    private String CusGuid = "";
    private String searchKeyWord = "";
    /**
     * True when the pending reply is a further page to append, false when it replaces mData.
     */
    private boolean isGetMore = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setLayout(com.quaralia.frame.zxjg.R.layout.cmp_crm_mainlist_activity);
        initView();
        initEvent();
        initData();
    }

    /**
     * Runs before initData, so the footer is attached before the adapter is set on the list.
     */
    private void initView() {
        getNbBar().nbRightText.setText("新增");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);

        searchBar = new FrmSearchBar(getRootView(), this);
        getNbBar().addNBCustomView(
                new ActionBarSeg(getActivity(), this, new String[] {"相关行动", "客户", "联系人"},
                        R.drawable.frm_nav_tab_bg, 0).create());

        footLoadView = new ListFootLoadView(getActivity());
        listView.addFooterView(footLoadView);
    }

    private void initEvent() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        // Pull-to-refresh reloads page 1 of the current segment and keyword in replace mode;
        // finishTask stops the spinner when the reply arrives.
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
        // Set up with the application context; this class makes no other call on it.
        CompanyDbManager.initializeInstance(new CompanyDbHelper(getApplicationContext()));
        listView.setAdapter(adapter);

        // The first load replaces the empty list and shows the progress view, which finishTask
        // hides.
        isGetMore = false;
        showProgress();
        getData();
    }

    @Override
    public void segAction(int position) {
        // Tapping the segment already shown does nothing. A new segment resets the page, the
        // keyword and the search-bar text and reloads in replace mode; the old rows stay until the
        // reply arrives.
        if (position != whichSegAction) {
            whichSegAction = position;
            index = 1;
            searchBar.clearKeyWord();
            searchKeyWord = "";
            isGetMore = false;
            getData();
        }
    }

    /**
     * Runs first for every reply. It stops all three loading indicators whatever the outcome,
     * shows the network status on a null result and returns true only for a non-null one.
     */
    private boolean finishTask(Object result) {
        boolean success = false;
        mSwipeLayout.setRefreshing(false);
        hideProgress();
        hideLoading();
        if (result == null) {
            showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
        }
        else {
            success = true;
        }
        return success;
    }

    private void updateFootView() {
        // Fewer rows than pagesize * index means the last page came back short. With index 2, 35
        // rows < 40, so the footer is removed. With 40 rows the footer is kept or re-added, which
        // lets the next scroll load.
        if (mData.size() < pagesize * index) {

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

    /**
     * Starts the task for the current segment, with the keyword as the name filter and the page
     * fields sent as strings. refreshHandler routes each reply back to refresh. A value outside 0
     * to 2 starts nothing.
     */
    public void getData() {
        switch (whichSegAction) {
            case 0:
                Select_Action_Task task = new Select_Action_Task();
                task.ActionName = searchKeyWord;
                task.CusGuid = CusGuid;
                task.PageSize = "" + pagesize;
                task.CurrentPageIndex = "" + index;
                task.refreshHandler = this;
                task.start();
                break;
            case 1:
                Select_Customer_Task customerTask = new Select_Customer_Task();
                customerTask.CusName = searchKeyWord;
                customerTask.CusGuid = CusGuid;
                customerTask.PageSize = "" + pagesize;
                customerTask.CurrentPageIndex = "" + index;
                customerTask.refreshHandler = this;
                customerTask.start();
                break;
            case 2:
                Select_Contact_Task contactTask = new Select_Contact_Task();
                contactTask.ContactName = searchKeyWord;
                contactTask.CusGuid = CusGuid;
                contactTask.PageSize = "" + pagesize;
                contactTask.CurrentPageIndex = "" + index;
                contactTask.refreshHandler = this;
                contactTask.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();

        // Opens the add screen that matches the segment shown; initView makes the right bar text
        // visible.
        if (whichSegAction == 0) {
            Intent intent = new Intent(this, CMP_CrmActionAdd_Activity.class);
            startActivity(intent);
        }
        else if (whichSegAction == 1) {
            Intent intent = new Intent(this, CMP_CrmCustomerAdd_Activity.class);
            startActivity(intent);
        }
        else if (whichSegAction == 2) {
            Intent intent = new Intent(this, CMP_CrmContactAdd_Activity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits at position mData.size(), for example 20 with twenty rows, so this check
        // stops taps on it before mData.get.
        if (position >= mData.size()) return; // 底部加载行

        Intent intent = new Intent(this, CMP_CrmDetail_Activity.class);
        // Sends the segment, the row id and ActionType for every segment, although only action
        // rows display ActionType.
        intent.putExtra("whichSegAction", whichSegAction);
        intent.putExtra("RowGuid", mData.get(position).RowGuid);
        intent.putExtra("ActionType", mData.get(position).ActionType);
        startActivity(intent);
    }

    /**
     * Replace mode, so the reply takes the place of the rows shown, which stay until then.
     */
    @Override
    public void search(String keyWord) {
        // finishTask hides the loading view shown here once the reply arrives.
        index = 1;
        searchKeyWord = keyWord;
        showLoading();
        isGetMore = false;
        getData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the last item in view, which is the
        // footer when one is attached. getCount includes the footer: with index 1 and 20 rows it
        // is 21 >= 20, so index becomes 2 and page 2 is appended. After a short page (35 rows at
        // index 2) the footer is gone and 35 < 40 stops further loads.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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
    public void refresh(Object obj) {
        // Reply handler for every task started in getData. If validateXML fails, mData and the
        // footer stay unchanged, although the indicators are already hidden.
        if (finishTask(obj)) {
            String bs = obj.toString();
            if (CMP_CRM_Action.validateXML(bs)) {
                String HandleListXml = "";
                // The tag is chosen from the segment current when the reply arrives, one tag per
                // task type.
                switch (whichSegAction) {
                    case 0:
                        HandleListXml = StringHelp.getXMLAttOut(bs, "DtAction");
                        break;
                    case 1:
                        HandleListXml = StringHelp.getXMLAttOut(bs, "dtCustomer");

                        break;
                    case 2:
                        HandleListXml = StringHelp.getXMLAttOut(bs, "DtContact");
                        break;
                    default:
                        break;
                }
                List<CrmInfoModel> listtemp = XMLUtil.DomAnalysisCommon(HandleListXml, CrmInfoModel.class);
                // A null parse becomes an empty list, so in replace mode the list is still cleared
                // and the footer is still updated.
                if (listtemp == null) {
                    listtemp = new ArrayList<CrmInfoModel>();
                }
                if (!isGetMore) {
                    mData.clear();
                }
                mData.addAll(listtemp);
                updateFootView();
            }
        }
    }

    /**
     * Reads mData and whichSegAction from the activity, so one row layout shows three kinds of
     * record.
     */
    class CRMAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CrmInfoModel getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            // New rows are inflated and their holder is stored in the tag; a recycled view
            // supplies its holder from the tag instead.
            if (convertView == null) {

                convertView = mInflater.inflate(com.quaralia.frame.zxjg.R.layout.cmp_crm_collectionview_layoutmian, null);

                holder.tv1 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_tv1);
                holder.tv2 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_tv2);
                holder.tv3 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_tv3);
                holder.tv4 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_tv4);
                holder.tv5 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_tv5);

                holder.iv = (ImageView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.ivUnfinished);

                holder.label1 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_label1);
                holder.label2 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_label2);
                holder.label3 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_label3);
                holder.label4 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_label4);
                holder.label5 = (TextView) convertView.findViewById(com.quaralia.frame.zxjg.R.id.crm_label5);

                convertView.setTag(holder);

            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The marker image is hidden first and shown only for action rows whose ActionSate
            // equals the fixed text below, so a recycled row never keeps it.
            holder.iv.setVisibility(View.GONE);

            CrmInfoModel model = getItem(position);
            // Every case sets the captions and the visibility of rows 4 and 5, because a recycled
            // view may last have been filled for another segment.
            switch (whichSegAction) {
                case 0:
                    holder.label1.setText("主题　　　　 :");

                    holder.label2.setText("计划开始时间 :");
                    holder.label3.setText("计划结束时间 :");
                    holder.label4.setText("客户名称　　 :");
                    holder.label4.setVisibility(View.VISIBLE);
                    holder.label5.setText("行动类型　　 :");
                    holder.label5.setVisibility(View.VISIBLE);

                    holder.tv1.setText(model.ActionName);
                    holder.tv2.setText(model.PlanStartTime);
                    holder.tv3.setText(model.PlanFinishTime);
                    holder.tv4.setText(model.CusName);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.tv5.setText(model.ActionType);
                    holder.tv5.setVisibility(View.VISIBLE);

                    if ("预计划".equals(model.ActionSate)) {
                        holder.iv.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    holder.label1.setText("客户名称　 :");
                    holder.label2.setText("联系人姓名 :");
                    holder.label3.setText("联系人电话 :");

                    holder.label4.setVisibility(View.GONE);
                    holder.label5.setVisibility(View.GONE);

                    holder.tv1.setText(model.CusName);
                    holder.tv2.setText(model.ContactName);
                    holder.tv3.setText(model.MobilePhone);

                    holder.tv4.setVisibility(View.GONE);
                    holder.tv5.setVisibility(View.GONE);

                    break;
                case 2:
                    holder.label1.setText("联系人姓名 :");
                    holder.label2.setText("电话             :");
                    holder.label3.setText("手机1　　   :");
                    holder.label4.setText("手机2　　   :");
                    holder.label4.setVisibility(View.VISIBLE);
                    holder.label5.setVisibility(View.GONE);

                    holder.tv1.setText(model.UserName);
                    holder.tv2.setText(model.Tel);
                    holder.tv3.setText(model.Mobilephone1);
                    holder.tv4.setText(model.Mobilephone2);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

            return convertView;
        }

    }

    /**
     * Holds the five caption/value text pairs and the marker image of one row, stored as the row
     * view's tag.
     */
    class ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;

        public TextView label1;
        public TextView label2;
        public TextView label3;
        public TextView label4;
        public TextView label5;

        public ImageView iv;

    }
}
