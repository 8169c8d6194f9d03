/*
 * Shows the current user's pending to-do items in a paged list and opens the handling screen for a
 * tapped item. onCreate builds the list with a footer loader, then getTodoList fetches a page in
 * the background and its refresh handler merges the result into mDatas through
 * MOACommonAction.updateListView. currentPageIndex and loading are shared with the scroll
 * listener, which asks for the next page, and with onRestart, which reloads from page 1. The page
 * index has to be set before getTodoList runs, because the request reads it only when it executes.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOATodoModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事宜列表
 */
public class MOATodoListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final int pageSize = 10;
    /**
     * One-based page number sent with each request. Scrolling raises it, a failed later page rolls
     * it back, and a restart resets it to 1.
     */
    private int currentPageIndex = 1;
    /**
     * Set from the start of a request until its refresh handler runs, so scrolling cannot start a
     * second load in the meantime.
     */
    private boolean loading;
    private final List<MOATodoModel> mDatas = new ArrayList<>();
    private ListView listView;
    private ListFootLoadView footLoadView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("PAGE_TITLE");
        // Falls back to the fixed to-do title when the caller passes no PAGE_TITLE extra.
        getNbBar().setNBTitle(title == null ? "待办事宜" : title);
        setLayout(R.layout.moa_todolist_activity);
        listView = (ListView) findViewById(R.id.todoListView);
        footLoadView = new ListFootLoadView(this);
        // The footer takes the position after the last item, which both onItemClick and the scroll
        // check allow for.
        listView.addFooterView(footLoadView);
        adapter = new BaseAdapter() {
            public int getCount() { return mDatas.size(); }
            public Object getItem(int position) { return mDatas.get(position); }
            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.moa_todo_item, parent, false);
                }
                MOATodoModel m = mDatas.get(position);
                ((TextView) convertView.findViewById(R.id.tvTodoTitle)).setText(m.Title);
                ((TextView) convertView.findViewById(R.id.tvTodoInfo)).setText(m.FromDispName + "  " + m.GenerateDate);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        showProgress();
        getTodoList(true);
    }

    private void getTodoList(final boolean isRefresh) {
        loading = true;
        BaseRequestor requestor = new BaseRequestor() {
            @Override
            public Object execute() {
                JsonObject paras = new JsonObject();
                paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
                // Both values are sent as strings, so page 2 with size 10 goes out as "2" and
                // "10".
                paras.addProperty("CurrentPageIndex", currentPageIndex + "");
                paras.addProperty("PageSize", pageSize + "");
                return MOACommonAction.request(paras, "Handle_GetUnHandleList_V6");
            }
        };
        requestor.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                loading = false;
                // A failed load-more undoes its increment. For example, a failed page 3 sets the
                // index back to 2, so the next scroll retries page 3. A failed refresh leaves the
                // index unchanged.
                if (MOACommonAction.checkReturn(obj, true, getContext())) {
                    MOACommonAction.updateListView(getContext(), isRefresh, mDatas, obj, MOATodoModel.class, "",
                            pageSize, currentPageIndex, listView, footLoadView, adapter);
                } else if (!isRefresh) {
                    currentPageIndex--;
                }
            }
        };
        requestor.start();
    }

    //办理后返回时刷新
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reset before the call so that returning from the handling screen refetches the first
        // page, not the last page scrolled to.
        currentPageIndex = 1;
        getTodoList(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data size belong to the footer, which has no model to open.
        if (position >= mDatas.size()) {
            return;
        }
        Intent intent = new Intent(this, MOATodoHandleActivity.class);
        intent.putExtra("TodoGuid", mDatas.get(position).TodoGuid);
        intent.putExtra("TodoTitle", mDatas.get(position).Title);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so with 10 items this fires when position 10 becomes
        // visible. It fires only after scrolling stops, while a footer is attached and no request
        // is pending.
        if (scrollState == SCROLL_STATE_IDLE && !loading && listView.getFooterViewsCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            currentPageIndex++;
            getTodoList(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
