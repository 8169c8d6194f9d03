/*
 * Shows the locally stored groups and discussion groups in a list, refreshes them from the server,
 * and on a tap fetches that group's members and shows them in a dialog where a chat can be
 * started. Both background tasks report to refresh and are told apart by task id: 1 for the group
 * list, 2 for members. A tap records its row in clicked, and showMembers reads that row once task
 * 2 answers, so clicked must still hold the tapped row at that point.
 */
package com.quaralia.mobileim.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileim.task.GetGroupMembersTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群组和讨论组；点击查看成员，可发起聊天
 */
public class IMGroupsActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		AdapterView.OnItemClickListener {
	/**
	 * Rows in the same order as the adapter, because onItemClick looks them up by list position;
	 * showGroups replaces both together.
	 */
	private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
	private ArrayAdapter<String> adapter;
	/**
	 * Last tapped group row, read by showMembers after task 2 answers.
	 */
	private Map<String, Object> clicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_groups_activity);
		getNbBar().setNBTitle("群组");
		ListView lv = (ListView) findViewById(R.id.im_groups_lv);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// Cached rows are shown first so the list is filled before the server replies to task 1.
		showGroups();
		showLoading();
		new GetGroupInfoTask(1, this).start();
	}

	private void showGroups() {
		groups = ImDBFrameUtil.getGroups();
		adapter.clear();
		for (Map<String, Object> g : groups) {
			// Type "1" gets the group prefix; any other Type, including "2", gets the
			// discussion-group prefix.
			adapter.add(("1".equals(g.get("Type")) ? "[群] " : "[讨论组] ") + g.get("GroupName"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clicked = groups.get(position);
		GetGroupMembersTask task = new GetGroupMembersTask(2, this);
		task.groupId = (String) clicked.get("GroupId");
		task.type = (String) clicked.get("Type");
		showLoading();
		task.start();
	}

	@Override
	public void refresh(int taskId, Object obj) {
		hideLoading();
		// Task 1 answers JSON whose BusinessInfo Code is "1" on success; otherwise its Description
		// is shown, and the list is redrawn from the database in both cases.
		if (taskId == 1) {
			JsonObject business = ((JsonObject) obj).getAsJsonObject("BusinessInfo");
			if (!"1".equals(business.get("Code").getAsString())) {
				EpointToast.showShort(getContext(), business.get("Description").getAsString());
			}
			showGroups();
		} else if (Boolean.TRUE.equals(obj)) {
			showMembers();
		} else {
			EpointToast.showShort(getContext(), "获取成员失败");
		}
	}

	private void showMembers() {
		final String groupId = (String) clicked.get("GroupId"), type = (String) clicked.get("Type");
		final String groupName = (String) clicked.get("GroupName");
		final List<Map<String, Object>> members = ImDBFrameUtil.getGroupMembers(groupId, type);
		String[] names = new String[members.size()];
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> m = members.get(i);
			// Managers (IsManager "1") get a suffix; names keep the index order of members, so
			// which maps straight back to a member.
			names[i] = m.get("Card_Nname") + ("1".equals(m.get("IsManager")) ? "（管理员）" : "");
		}
		new AlertDialog.Builder(this).setTitle(groupName).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String memberId = (String) members.get(which).get("MemberId");
				// Tapping your own entry does nothing; anyone else opens a one-to-one chat with
				// chat type "0".
				if (!memberId.equals(IMChatAction.mySequenceId())) {
					chat(memberId, (String) members.get(which).get("Card_Nname"), "0");
				}
			}
		}).setPositiveButton("发消息", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The group itself is the peer, and its Type is passed as the chat type.
				chat(groupId, groupName, type);
			}
		}).show();
	}

	private void chat(String id, String name, String type) {
		// A chat screen is addressed by peer id, display name and chat type.
		Intent intent = new Intent(this, IMChattingActivity.class);
		intent.putExtra("fromSequenceId", id);
		intent.putExtra("fromName", name);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
