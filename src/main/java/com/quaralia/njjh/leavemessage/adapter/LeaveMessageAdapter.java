/*
 * List adapter over a caller-owned list of message entries, showing the title, author name and
 * date on each row. The list is held by reference, so the caller changes it and must then call
 * notifyDataSetChanged.
 */
package com.quaralia.njjh.leavemessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.zxjg.R;
import com.quaralia.njjh.leavemessage.model.LeaveMessageModel;

import java.util.List;

/**
 * 留言列表适配器：标题、留言人、日期
 */
public class LeaveMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LeaveMessageModel> list;

    public LeaveMessageAdapter(Context context, List<LeaveMessageModel> list) {
        // The inflater is taken from the given context once and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise the old view is
        // refilled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.njjh_leavemessage_item, parent, false);
        }
        LeaveMessageModel m = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(m.Title);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(m.Name);
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(m.Date);
        return convertView;
    }
}
