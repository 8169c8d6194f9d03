/*
 * Shows the recent-chat list for instant messaging, loaded from the local database and sorted,
 * with swipe actions to mark a conversation read or delete it. currentMsgList is the one list that
 * the adapter, the item taps and the swipe actions all index by position; onResume and
 * receiveMessageAction refill it in place and then notify the adapter. A banner for a lost push
 * connection is shown or hidden from the MQTT service state on resume and from push callbacks. The
 * nav-bar button opens a side menu to view groups or clear the whole list.
 */
package com.quaralia.mobileoa.frgs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.actys.IMGroupsActivity;
import com.quaralia.mobileim.adapter.IMRecentChatAdapter;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.ListUtils;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMChatFragment extends MOABaseFragment implements AdapterView.OnItemClickListener {

	private SwipeMenuListView listView;
	/**
	 * Refilled with clear plus addAll rather than reassigned, so the same object handed to the
	 * adapter in onResume is the one that changes.
	 */
	private List<Map<String, Object>> currentMsgList = new ArrayList<Map<String, Object>>();
	private IMRecentChatAdapter cfAdapter;
	private LinearLayout llReconncet;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.im_currentfriends_activity);
		initViews();
		initEvent();
	}

	private void initViews() {
		getNbBar().setNBTitle("微消息");
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbRight.setImageResource(com.quaralia.resource.R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		listView = (SwipeMenuListView) findViewById(R.id.im_lv);
		llReconncet = (LinearLayout) findViewById(R.id.ll_reconncet);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// Clearing first means a second create call on a reused menu does not add the two
				// items again.
				menu.removeAllItem();
				// create "mark as read" item
				SwipeMenuItem signItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				signItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
						0xC9, 0xCE)));
				// 90 dp is converted to pixels for the current screen density, and the delete item
				// uses the same width.
				signItem.setWidth(MOANetDiskAction.dp2px(90,
						getContext()));
				signItem.setTitle("标为已读");
				signItem.setTitleSize(18);
				signItem.setTitleColor(Color.WHITE);
				// Insertion order sets the index passed to onMenuItemClick: this item is 0 and the
				// delete item is 1.
				menu.addMenuItem(signItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(MOANetDiskAction.dp2px(90, getContext()));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
	}

	private void initEvent() {
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes currentMsgList, so the list must still match what the adapter
				// shows.
				String fromSequenceId = currentMsgList.get(position).get("fromSequenceId").toString();
				String fromUserType = currentMsgList.get(position).get("fromUserType").toString();
				if (index == 0) {
					// 标记已读
					ImDBFrameUtil.updateIsShow(fromUserType, fromSequenceId);
				} else if (index == 1) {
					// 删除
					ImDBFrameUtil.deleteCurrentFriend(fromSequenceId,fromUserType);
					// Only delete removes the row locally; mark-as-read keeps the row and relies
					// on the notify below to redraw it.
					currentMsgList.remove(position);
				}
				cfAdapter.notifyDataSetChanged();
				// The tab badge is refreshed with the database unread count turned into a string,
				// after either action.
				FrmMainTabbarFragment.mainTabbarFragment.changeTips(MOABaseInfo.needWXX(), "" + ImDBFrameUtil.getUnReadCount());
				//取消通知
				IMChatAction.cancelNotify(fromSequenceId, fromUserType, getContext());
			}
		});

	}

	/**
	 * Each call reads every current-friend row from the database again, then sorts it with
	 * ListUtils.sortList.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = ImDBFrameUtil.getCurrentFriend();
		return ListUtils.sortList(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		String fromSequenceId = (String) currentMsgList.get(position).get("fromSequenceId");
		String fromName = (String) currentMsgList.get(position).get("fromName");
		// The user type is sent to the chat screen under the extra key "type", not "fromUserType".
		String type = (String) currentMsgList.get(position).get("fromUserType");
		Intent intent = new Intent(getContext(), IMChattingActivity.class);
		intent.putExtra("fromSequenceId", fromSequenceId);
		intent.putExtra("fromName", fromName);
		intent.putExtra("type", type);
		startActivity(intent);

	}

	@Override
	public void onNBRight() {
		// sideMenu is built once, on the first tap, and later taps only toggle it.
		if (sideMenu == null) {
			String[] titles = { "查看群组", "清空列表" };
			int[] images = { R.drawable.img_im_groups, R.drawable.img_im_clearrecent };
			sideMenu = new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, images, new IconClickListener() {
				@Override
				public void iconClick(int position) {
					switch (position) {
					case 0:
						Intent intent = new Intent(getContext(), IMGroupsActivity.class);
						startActivity(intent);
						break;
					case 1:
						DialogUtil.showDialog(getContext(), "清空消息列表", "清空消息列表后聊天记录依然保存，确定清空？",true, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Passing null for both keys is the call used here to delete every
								// entry; the dialog text says chat history is kept.
								ImDBFrameUtil.deleteCurrentFriend(null, null);
								// The badge gets empty text because no conversations remain.
								FrmMainTabbarFragment.mainTabbarFragment.changeTips(3, "");
								// 修改界面信息
								currentMsgList.clear();
								cfAdapter.notifyDataSetChanged();
							}
						}, null);
						break;

					default:
						break;
					}
				}
			});
		}
		sideMenu.showOrDismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		currentMsgList.clear();
		currentMsgList.addAll(getData());
		// The adapter is rebuilt when none exists or when it was made with an earlier activity,
		// for example after the fragment is attached to a new activity instance; otherwise the
		// refilled list only needs a notify.
		if (cfAdapter == null || getActivity() != cfAdapter.getContext()) {
			cfAdapter = new IMRecentChatAdapter(getActivity(), currentMsgList,
					true);
			listView.setAdapter(cfAdapter);
		} else {
			cfAdapter.notifyDataSetChanged();
		}
		// The banner follows the push service state at each resume.
		if(FrmMqttService.isConnect()){
			llReconncet.setVisibility(View.GONE);
		}else{
			llReconncet.setVisibility(View.VISIBLE);
		}
	}
	
	//推送监听
	public void receiveMessageAction(String type){
		if(llReconncet != null){
			//有new message就隐藏连接服务器异常提示
			llReconncet.setVisibility(View.GONE);
			//提示连接服务器异常
			if(type != null){
				//type: 01表示连接服务器异常
				if("01".equals(type)){
					llReconncet.setVisibility(View.VISIBLE);
				}
				return;
			}
		}
		// The adapter is null until the first onResume, so a push that arrives earlier does not
		// touch the list.
		if(currentMsgList != null && cfAdapter != null){
			//提示新消息
			currentMsgList.clear();
			currentMsgList.addAll(getData());
			cfAdapter.notifyDataSetChanged();
		}
	}
}
