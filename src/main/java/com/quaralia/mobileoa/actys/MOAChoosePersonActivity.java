/*
 * Multi-select list of every user in the local contact store, shown as display name plus OU name.
 * Users whose UserGuid is a key of the "CheckObjct" extra start out checked. On confirm, the
 * checked users are collected into a list and into a map keyed by UserGuid, passed with the
 * "CheckTag" extra to the static checkCallBack, and the page finishes.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.model.MOAUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人员多选 (本地通讯录), 结果经 checkCallBack 返回; CheckObjct 为已选人员 (UserGuid 为键)
 */
public class MOAChoosePersonActivity extends MOABaseActivity {
    /**
     * Static and shared by every instance; the caller assigns it before launching. If it is null,
     * the selection is dropped but the page still closes.
     */
    public static CheckCallBack checkCallBack;

    public interface CheckCallBack {
        void checkedCallBack(String tag, ArrayList<MOAUserModel> userList, HashMap<String, Object> checkObject);
    }

    ListView lv;
    /**
     * Row i of the list is users.get(i), because the adapter's names are built in the same order.
     * Both the pre-check and the confirm step depend on this.
     */
    List<MOAUserModel> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_businesstripplan_activity);
        getNbBar().setNBTitle("选择人员");
        getNbBar().nbRightText.setText("确定");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(com.quaralia.resource.R.id.lv);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        users = new MOAContactAction(this).getAllUsers();
        List<String> names = new ArrayList<String>();
        for (MOAUserModel u : users) {
            names.add(u.DisplayName + "  " + u.OUName);
        }
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The extra may be absent; then the loop condition fails at once and nothing is
        // pre-checked.
        HashMap<?, ?> checked = (HashMap<?, ?>) getIntent().getSerializableExtra("CheckObjct");
        for (int i = 0; checked != null && i < users.size(); i++) {
            // Example: if the map holds only the guid of users[2], row 2 is checked and every
            // other row is unchecked.
            lv.setItemChecked(i, checked.containsKey(users.get(i).UserGuid));
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        ArrayList<MOAUserModel> list = new ArrayList<MOAUserModel>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < users.size(); i++) {
            if (lv.isItemChecked(i)) {
                list.add(users.get(i));
                // If two users share a UserGuid, the list keeps both but the map keeps only the
                // later one.
                map.put(users.get(i).UserGuid, users.get(i));
            }
        }
        if (checkCallBack != null) {
            checkCallBack.checkedCallBack(getIntent().getStringExtra("CheckTag"), list, map);
        }
        finish();
    }
}
