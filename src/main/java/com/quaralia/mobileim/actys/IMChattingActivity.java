/*
 * Shows one conversation, identified by the fromSequenceId, fromName and type intent extras. While
 * resumed it sits in the static current field, so IMChatAction refreshes it instead of notifying.
 * GetChatDataTask loads history in pages, and the header "more" view prepends older pages. A sent
 * message appears immediately and is refreshed again once publishing finishes. Search results
 * replace the list shown until the search bar is closed. For chat type "0", a status task labels
 * the peer online or offline. Tasks tagged 2 and 3 report through refresh(int, Object).
 */
package com.quaralia.mobileim.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.commonview.IMEmoteInputView;
import com.quaralia.mobileim.commonview.IMEmoticonsEditText;
import com.quaralia.mobileim.task.GetChatDataTask;
import com.quaralia.mobileim.task.GetRecordSearchTask;
import com.quaralia.mobileim.task.GetUserLoginStatusTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.TextViewSetImage;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天：历史分页、记录查找、发送文本和表情、对方在线状态
 */
public class IMChattingActivity extends MOABaseActivity implements View.OnClickListener, BaseTask.BaseTaskCallBack {
	/**
	 * Used both as the requested page size and as the test for whether an older page may exist.
	 */
	public static final int PAGE_SIZE = 15;
	/** 前台的聊天页 */
	public static IMChattingActivity current;

	private String fromSequenceId, fromName, type;
	private List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();
	/**
	 * Starts as the same list object as msgs. refresh mutates msgs in place so shown keeps
	 * following it, and only search results point shown elsewhere.
	 */
	private List<Map<String, Object>> shown = msgs;
	private ListView lv;
	private TextView tvMore, tvStatus;
	private IMEmoticonsEditText et;
	private EditText etSearch;
	private View searchBar, emoteView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromSequenceId = getIntent().getStringExtra("fromSequenceId");
		fromName = getIntent().getStringExtra("fromName");
		type = getIntent().getStringExtra("type");
		setLayout(R.layout.im_chatting_activity);
		getNbBar().setNBTitle(fromName);
		getNbBar().nbRightText.setText("查找");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		// Records the peer. A display name is saved only for chat type "0", and the guid is passed
		// as null.
		ImDBFrameUtil.saveUser(fromSequenceId, null, "0".equals(type) ? fromName : null);
		lv = (ListView) findViewById(R.id.im_chat_lv);
		tvStatus = (TextView) findViewById(R.id.im_chat_status);
		et = (IMEmoticonsEditText) findViewById(R.id.im_chat_et);
		etSearch = (EditText) findViewById(R.id.im_search_et);
		searchBar = findViewById(R.id.im_search_bar);
		emoteView = findViewById(R.id.im_chat_emoteview);
		((IMEmoteInputView) emoteView).setEditText(et);
		findViewById(R.id.im_chat_send).setOnClickListener(this);
		findViewById(R.id.im_chat_emote).setOnClickListener(this);
		findViewById(R.id.im_search_btn).setOnClickListener(this);
		tvMore = new TextView(this);
		tvMore.setText("查看更多消息");
		tvMore.setGravity(Gravity.CENTER);
		tvMore.setPadding(0, 20, 0, 20);
		tvMore.setOnClickListener(this);
		// A non-selectable header shifts ListView positions by one, so position n holds message
		// n-1.
		lv.addHeaderView(tvMore, null, false);
		adapter = new MsgAdapter();
		lv.setAdapter(adapter);
		// The first page loads asynchronously and fills the list in its callback.
		loadPage();
		// Online status is requested only for chat type "0", under task id 3.
		if ("0".equals(type)) {
			GetUserLoginStatusTask task = new GetUserLoginStatusTask(3, this);
			task.useridorname = fromSequenceId;
			task.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Claimed on every resume, so incoming messages for this chat refresh this page.
		current = this;
		// Runs before refreshTab, which recomputes the unread badge.
		ImDBFrameUtil.updateIsShow(type, fromSequenceId);
		IMChatAction.cancelNotify(fromSequenceId, type, this);
		IMChatAction.refreshTab(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the field only if it still points here, so another registered instance is left
		// alone.
		if (current == this) {
			current = null;
		}
	}

	public boolean isShowing(String sequenceId, String chatType) {
		return fromSequenceId.equals(sequenceId) && type.equals(chatType);
	}

	/** 重新读取已显示的消息及之后的新消息 */
	public void refresh() {
		ImDBFrameUtil.updateIsShow(type, fromSequenceId);
		// Starts one below the oldest loaded id. For example, oldest "120" gives "119", and an
		// empty list gives "". Ids must be numeric, or Long.parseLong throws
		// NumberFormatException.
		String from = msgs.isEmpty() ? "" : String.valueOf(Long.parseLong((String) msgs.get(0).get("Id")) - 1);
		// Integer.MAX_VALUE as the limit reads every row from that point with no page cap.
		List<Map<String, Object>> list = ImDBFrameUtil.getImessageByGuid(fromSequenceId, from, Integer.MAX_VALUE,
				true, type);
		// Cleared and refilled in place so shown, when aliased, sees the new rows.
		msgs.clear();
		msgs.addAll(list);
		adapter.notifyDataSetChanged();
		// Because of the header, position getCount() is the last message, so the list scrolls to
		// the bottom.
		lv.setSelection(adapter.getCount());
	}

	/** 更早的一页 */
	private void loadPage() {
		final GetChatDataTask task = new GetChatDataTask();
		task.fromSequenceId = fromSequenceId;
		task.chatType = type;
		task.pageSize = PAGE_SIZE;
		// The oldest loaded id marks where the next older page starts. An empty string asks for
		// the newest page.
		task.rowId = msgs.isEmpty() ? "" : (String) msgs.get(0).get("Id");
		// Captured now, because msgs changes before the callback runs.
		final boolean first = msgs.isEmpty();
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object obj) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> page = (List<Map<String, Object>>) obj;
				msgs.addAll(0, page);
				// A full page of 15 keeps the header. A page of 9 hides it, since no older rows
				// are expected.
				tvMore.setVisibility(page.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
				adapter.notifyDataSetChanged();
				// The first load scrolls to the last message. Later loads select position
				// page.size(), which with the header is the last row of the new page, leaving the
				// previously oldest message just below.
				lv.setSelection(first ? adapter.getCount() : page.size());
			}
		};
		task.start();
	}

	@Override
	public void onNBRight() {
		// Toggles the search bar. Closing it points shown back at msgs and shows the "more" header
		// again.
		boolean show = searchBar.getVisibility() != View.VISIBLE;
		searchBar.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!show) {
			shown = msgs;
			tvMore.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvMore) {
			loadPage();
		} else if (v.getId() == R.id.im_chat_emote) {
			emoteView.setVisibility(emoteView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.im_chat_send) {
			// Whitespace is trimmed, and a blank message is ignored.
			String content = et.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				return;
			}
			et.setText("");
			IMChatAction.sendMessage(fromSequenceId, type, content, new Runnable() {
				@Override
				public void run() {
					// done can arrive after the page has finished, so the refresh is skipped then.
					if (!isFinishing()) {
						refresh();
					}
				}
			});
			// This immediate refresh shows the locally stored message before publishing completes.
			refresh();
		} else if (v.getId() == R.id.im_search_btn) {
			// Id 2 routes the results to the search branch of refresh(int, Object).
			GetRecordSearchTask task = new GetRecordSearchTask(2, this);
			task.fromSequenceId = fromSequenceId;
			task.type = type;
			task.key = etSearch.getText().toString().trim();
			task.start();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(int taskId, Object obj) {
		if (taskId == 2) {
			// Only the displayed list changes. msgs keeps receiving pages and new messages behind
			// the results, and the header is hidden while results show.
			shown = (List<Map<String, Object>>) obj;
			tvMore.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else if (taskId == 3) {
			tvStatus.setVisibility(View.VISIBLE);
			// Only "1" shows online. Any other value, including null, shows offline.
			tvStatus.setText("1".equals(obj) ? "对方在线" : "对方离线");
		}
	}

	private class MsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and inflates a new one only when none is offered.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.im_chatting_msgitem, null);
			}
			Map<String, Object> m = shown.get(position);
			// Messages whose Sender_UserId equals this user's id are aligned right, and all others
			// left.
			boolean mine = IMChatAction.mySequenceId().equals(m.get("Sender_UserId"));
			((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			// IsSend "0" (publishing failed) appends a failure note after the send time.
			String info = m.get("SendTime") + ("0".equals(m.get("IsSend")) ? " 发送失败" : "");
			((TextView) convertView.findViewById(R.id.im_msg_info)).setText(info);
			new TextViewSetImage(IMChattingActivity.this).setSpannableText(
					(TextView) convertView.findViewById(R.id.im_msg_content), (String) m.get("Content"));
			return convertView;
		}
	}
}
