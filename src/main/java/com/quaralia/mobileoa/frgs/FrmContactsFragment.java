/*
 * Lists the locally stored contacts and opens a contact's detail screen on tap. onActivityCreated
 * sets up the title bar and the list adapter, then calls load. load fills users from
 * MOAContactAction and refreshes the list. The adapter reads users directly, and users is changed
 * only in load.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.mobileoa.model.MOAUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录（本地同步的人员）
 */
public class FrmContactsFragment extends MOABaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Cleared and refilled in place so the adapter keeps reading the same list object.
     */
    List<MOAUserModel> users = new ArrayList<MOAUserModel>();
    BaseAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.moa_contacts_fragment);
        getNbBar().setNBTitle("通讯录");
        // The back button opens the main activity's left menu, so the host activity must be an
        // MOAMainActivity or the cast fails.
        getNbBar().nbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MOAMainActivity) getActivity()).showLeftMenu();
            }
        });
        ListView lv = (ListView) findViewById(R.id.lvContacts);
        adapter = new BaseAdapter() {
            public int getCount() { return users.size(); }
            public Object getItem(int i) { return users.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View v, ViewGroup parent) {
                if (v == null) {
                    v = View.inflate(getActivity(), android.R.layout.simple_list_item_2, null);
                }
                MOAUserModel m = users.get(i);
                ((TextView) v.findViewById(android.R.id.text1)).setText(m.DisplayName);
                ((TextView) v.findViewById(android.R.id.text2)).setText(m.OUName + "  " + m.Title);
                return v;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        load();
    }

    public void load() {
        // load is public and may run before onActivityCreated has built the adapter. In that case
        // it does nothing, and the first fill happens at the end of onActivityCreated.
        if (adapter == null) {
            return;
        }
        users.clear();
        users.addAll(new MOAContactAction(getActivity()).getAllUsers());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MOAUserInfoShowActivity.class);
        // Passes the guid under the same UserGuid key that MOAUserInfoShowActivity reads.
        intent.putExtra("UserGuid", users.get(position).UserGuid);
        startActivity(intent);
    }
}
