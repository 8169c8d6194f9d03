/*
 * Shows leave messages page by page, with search, pull-to-refresh, swipe-to-delete and a button to
 * add a message. Every load goes through getWebInfoListTask, using either the first-page id or the
 * more-pages id. refresh dispatches on that id: a first-page reply replaces mDatas and a
 * more-pages reply appends to it. currentPageIndex is shared by the scroll listener, the refresh
 * handler, search and pull-to-refresh. Whether the footer is present tells the scroll check
 * whether another page may exist. Deletion runs its own task with its own reply handler.
 */
package com.quaralia.njjh.leavemessage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.njjh.leavemessage.action.NJJHLeaveMessageAction;
import com.quaralia.njjh.leavemessage.adapter.LeaveMessageAdapter;
import com.quaralia.njjh.leavemessage.model.LeaveMessageModel;
import com.quaralia.njjh.leavemessage.task.LeaveMessage_DeleteTask;
import com.quaralia.njjh.leavemessage.task.NJJHLeaveMessageGetListTask;
import com.quaralia.resource.R;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表
 */

public class NJJH_LeaveMessageListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener,
        BaseTask.BaseTaskCallBack, FrmSearchBar.SearchActionListener, AbsListView.OnScrollListener {
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    SwipeMenuListView listView;

    /**
     * An empty value means no filter. search stores it trimmed, and it decides whether an empty
     * result is reported.
     */
    private String keyWord = "";// 查询关键词
    private LeaveMessageAdapter mAdapter;// 适配器
    private List<LeaveMessageModel> mDatas;// 集合
    /**
     * Counts the pages requested so far. Search and pull-to-refresh reset it to 1, and scrolling
     * to the bottom raises it before the request is sent.
     */
    private int currentPageIndex = 1; // 从第1页开始
    public static final int pageSize = 20;
    /**
     * Compared in refresh to pick between replacing the list and appending to it.
     */
    private final int WebInfoGetViewTask_ID = 1;// 当前页任务ID
    private final int WebInfoGetMoreViewTask_ID = 2;// 后面页任务ID
    private ListFootLoadView footLoadView; // 列表加载容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.frame.zxjg.R.layout.moa_list_layout);
        new FrmSearchBar(getRootView(), this);
        footLoadView = new ListFootLoadView(getActivity());
        listView.addFooterView(footLoadView);

        // 右上角新增按钮
        getNbBar().nbRightText.setText("新增");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);

        initView();
        // 初始化各种事件监听
        initEvent();
        // 初始化数据
        initData();
    }

    SwipeMenuCreator creator = null;

    /**
     * 初始化列表侧滑删除菜单
     */
    private void initView() {
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Clears any items first, so the delete item is the only one and sits at index 0,
                // which the click listener relies on.
                menu.removeAllItem();

                SwipeMenuItem deleteItem = new SwipeMenuItem(NJJH_LeaveMessageListActivity.this.getActivity()
                        .getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The 90 dp width is converted to pixels for the device's density.
                deleteItem.setWidth(MOANetDiskAction.dp2px(90, getContext()));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped item inside the swipe menu; 0 is the delete
                // item.
                switch (index) {
                    case 0:// 删除
                        DelTask(position);
                        break;
                }
            }
        });
    }

    /**
     * The row is removed locally only after the server reply; the row itself is removed, as its
     * position may have changed meanwhile.
     */
    private void DelTask(final int position) {
        // The position indexes mDatas directly; this holds because the only extra row is the
        // footer, which comes after the data rows.
        final LeaveMessageModel lmm = mDatas.get(position);
        LeaveMessage_DeleteTask deleteTask = new LeaveMessage_DeleteTask();
        deleteTask.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                new FrmTaskDealFlow(NJJH_LeaveMessageListActivity.this, (JsonObject) obj,
                        new FrmTaskDealFlow.BusinessOperation() {
                            @Override
                            public void deal() {
                                ToastUtil.toastShort(NJJH_LeaveMessageListActivity.this.getActivity(), "删除成功!");
                                mDatas.remove(lmm);
                                mAdapter.notifyDataSetChanged();
                            }
                        }, null, null, null).dealFlow();
            }
        };
        // The server identifies the row to delete by its InfoGuid.
        deleteTask.RowGuid = lmm.InfoGuid;
        deleteTask.start();

    }

    @Override
    public void onNBRight() {
        Intent intent = new Intent(getContext(), NJJH_LeaveMessageAddActivity.class);
        intent.putExtra("viewtitle", "新增");
        startActivity(intent);
    }

    /**
     * 初始化 各种监听事件
     */
    private void initEvent() {
        // 设置SwipeRefreshLayout颜色
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        // 设置SwipeRefreshLayout下拉刷新
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 and uses the first-page id, so the reply replaces the list
                // instead of extending it.
                currentPageIndex = 1;
                getWebInfoListTask(WebInfoGetViewTask_ID);
            }
        });
        // 滚动到底部时加载下一页
        listView.setOnScrollListener(this);
        // 设置点击事件
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据集合
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mAdapter = new LeaveMessageAdapter(getContext(), mDatas);
        listView.setAdapter(mAdapter);
        // Cleared by hideProgress in refresh.
        showProgress();
        getWebInfoListTask(WebInfoGetViewTask_ID);
    }

    // 获取信息列表
    private void getWebInfoListTask(int taskId) {
        NJJHLeaveMessageGetListTask getListTask = new NJJHLeaveMessageGetListTask(taskId, this);
        // The page number is sent as text, for example "2".
        getListTask.currentPageIndex = currentPageIndex + "";
        getListTask.keyWord = keyWord;
        getListTask.start();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View clickedView, int position, long id) {
        if (position >= mDatas.size()) return; // 底部加载行
        Intent intent = new Intent(getContext(), NJJH_LeaveMessageDetailActivity.class);
        intent.putExtra("viewtitle", "信息详情");
        intent.putExtra("DetailUrl", mDatas.get(position).DetailUrl);
        startActivity(intent);
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        // Every indicator is cleared on each reply, whichever task sent it.
        hideProgress();
        hideLoading();
        mSwipeLayout.setRefreshing(false);

        new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case WebInfoGetViewTask_ID:// 当前页面任务
                        mDatas.clear();
                        mDatas.addAll(NJJHLeaveMessageAction.getWebInfoList(obj));
                        // currentPageIndex is 1 here, so the threshold is 20. With 20 rows the
                        // footer stays and more may follow; with 13 rows it is removed.
                        if (mDatas.size() < currentPageIndex * pageSize) {
                            if (listView.getFooterViewsCount() > 0)
                                listView.removeFooterView(footLoadView);
                        } else {
                            if (listView.getFooterViewsCount() < 1)
                                listView.addFooterView(footLoadView);
                        }

                        mAdapter.notifyDataSetChanged();
                        // After the rows are replaced, the list jumps back to the top.
                        listView.setSelection(0);

                        // The toast appears only when a keyword search finds nothing, not when the
                        // unfiltered list is empty.
                        if (mDatas.size() == 0 && !"".equals(keyWord)) {
                            EpointToast.showShort(getContext(), "搜索为空!");
                        }
                        break;
                    case WebInfoGetMoreViewTask_ID:// 更多页面任务
                        // A search or refresh since the request restarted at page 1: the late page is dropped.
                        if (currentPageIndex == 1) break;
                        mDatas.addAll(NJJHLeaveMessageAction.getWebInfoList(obj));
                        // For example, if page 3 brings the total to 52, that is below 60, so the
                        // footer is removed and the scroll check then stops asking for pages.
                        if (mDatas.size() < currentPageIndex * pageSize && listView.getFooterViewsCount() > 0)
                            listView.removeFooterView(footLoadView);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }, null, null, null).dealFlow();
    }

    // 搜索功能
    @Override
    public void search(String keyWord) {
        this.keyWord = keyWord.trim();
        // A new search starts again from page 1 with the first-page id, so the results replace the
        // list.
        currentPageIndex = 1;
        showLoading();
        getWebInfoListTask(WebInfoGetViewTask_ID);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Fires when scrolling stops with the last row visible; that row is the footer when it is
        // present.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && listView.getLastVisiblePosition() == listView.getCount() - 1) {
            // getCount includes the footer. With 20 rows plus the footer, 21 ≥ 20 asks for page 2.
            // While that request is pending, 21 < 40 blocks a duplicate. After the footer is
            // removed, for example with 13 rows, 13 < 20 asks for nothing.
            if (listView.getCount() >= currentPageIndex * pageSize) {
                currentPageIndex++;
                getWebInfoListTask(WebInfoGetMoreViewTask_ID);
            }
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
