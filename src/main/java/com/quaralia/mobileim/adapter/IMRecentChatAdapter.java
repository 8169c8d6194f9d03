/*
 * Binds each recent-conversation map to one list row showing the avatar, the name, the day of the
 * last message, a one-line preview and an optional unread badge. getView reads fixed keys from the
 * row map and uses the type codes stored there to choose the avatar and the preview. Rows are
 * recycled through a ViewHolder kept in the row's tag, so each branch must set every view it
 * touches or a reused row keeps the old row's state. The list is stored by reference, so changes
 * to it appear only after the adapter is notified.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.TextViewSetImage;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class IMRecentChatAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context con;
	/**
	 * Row maps in display order. getCount and getItem index this list directly, so it must not be
	 * null.
	 */
	private List<Map<String, Object>> currentFriends;
	private ImageLoader imageLoader;
	/**
	 * Fixed at construction. When false, every row hides the badge and no unread lookup runs.
	 */
	private boolean isShowUnRead;

	public IMRecentChatAdapter(Context con,
			List<Map<String, Object>> currentFriends,boolean isShowUnRead) {
		super();
		this.con = con;
		this.currentFriends = currentFriends;
		this.isShowUnRead=isShowUnRead;
		this.mInflater = LayoutInflater.from(con);
		imageLoader = ImageLoader.getInstance();
	}

	public Context getContext() {
		return con;
	}

	@Override
	public int getCount() {
		return currentFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return currentFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = currentFriends.get(position);
		ViewHolder vh = null;
		// Child views are looked up only on a fresh inflation; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.im_currentfriends_msgitem, null);
			vh = new ViewHolder();
			vh.ivUserImage = (RoundedImageView) convertView
					.findViewById(R.id.user_img);
			vh.tvUserName = (TextView) convertView.findViewById(R.id.user_name);

			vh.tvLastMsg = (TextView) convertView.findViewById(R.id.last_msg);
			vh.tvLastTime = (TextView) convertView
					.findViewById(R.id.lastmsg_time);
			vh.tvTips = (TextView) convertView.findViewById(R.id.im_tvTips);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.ivUserImage.setTag(map.get("fromSequenceId"));
		final String chatType = (String) map.get("fromUserType");
		// Types "1" and "2" get fixed drawables. Any other value, including a missing one, maps
		// the sequence id to a guid and loads that photo, passing a default drawable in the loader
		// options.
		if ("1".equals(chatType)) {
			vh.ivUserImage.setImageResource(R.drawable.img_im_group);
		} else if ("2".equals(chatType)) {
			vh.ivUserImage.setImageResource(R.drawable.img_im_room);
		} else {
			String photoId = MOACommonAction
					.getRealPhotoUrl(ImDBFrameUtil.getGuidBySequenceId(map.get("fromSequenceId")
							.toString()));
			imageLoader.displayImage(photoId, vh.ivUserImage,
					FrmAction.getImageLoaderOptions(R.drawable.img_im_man));
		}

		vh.tvUserName.setText((String) map.get("fromName"));
		String time = "";
		time = (String) map.get("SendTime");
		vh.tvLastTime.setText(DateUtils.getDateDay(time));
		String content = (String) map.get("Content");
		String senderPrefix = "";
		// Every chat type except "0" gets a prefix: the content up to and including the first
		// full-width colon, so "A：hi" gives "A：". Without a colon, indexOf returns -1 and the
		// prefix is empty.
		if (!"0".equals(chatType)) {
			senderPrefix = content.substring(0, content.indexOf("：") + 1);
		}
		if ("1".equals(map.get("MsgType"))) {// 音频消息
			// The row shows voice only when the start marker comes before the end marker and the
			// content ends with the end marker. Anything else with type "1", including content
			// with neither marker, is shown as a file.
			if (content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD) < content
					.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_)
					&& content.endsWith(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_)) {// 处理最新的语音，妙数
																		// 消息
				vh.tvLastMsg.setText(senderPrefix + "[语音]");
			} else {
				vh.tvLastMsg.setText(senderPrefix + "[文件]");// 以前录的语音没有妙数
																	// ，记为文件显示
			}

		} else if ("0".equals(map.get("MsgType"))) {// 文保消息
			// Both markers must be present, with the start marker first. A missing end marker
			// gives -1, and the comparison fails.
			if (content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE) < content
					.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
					&& content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)) {
				vh.tvLastMsg.setText(senderPrefix + "[图片]");
			} else {
				// Text is rendered from the full content; senderPrefix is not prepended here.
				TextViewSetImage setter = new TextViewSetImage(con);
				setter.setSpannableText(vh.tvLastMsg, content);
			}
		}

		if (isShowUnRead) {
			int count = ImDBFrameUtil.getUnReadCountByGuid((String) map.get("fromSequenceId"), chatType);
			if(count>0){
				// Example: a count of 7 shows "7" and 150 shows "99+"; zero or less hides the
				// badge.
				if (count < 100)
					vh.tvTips.setText(count + "");
				else
					vh.tvTips.setText("99+");
				vh.tvTips.setVisibility(View.VISIBLE);
			} else {
				vh.tvTips.setVisibility(View.GONE);
			}
		} else {
			vh.tvTips.setVisibility(View.GONE);
		}
		return convertView;
	}

	// UI控件
	static class ViewHolder {
		public RoundedImageView ivUserImage;
		public TextView tvUserName, tvLastMsg, tvLastTime, tvTips;
	}
	
}
