/*
 * Emoticon bar that edits an IMEmoticonsEditText attached through setEditText. A radio group
 * switches the grid between two emoticon sets, and a grid tap inserts the chosen code at the
 * caret. The delete button removes either a whole [EM]id[/EM] tag or one character before the
 * caret. mIsSelectedDefault tracks which set is on the grid, so onItemClick reads the same list
 * the shown adapter was built from. Until an edit text is attached, taps and deletes do nothing.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quaralia.mobile.im.R;
import com.quaralia.mobileim.adapter.IMChatEmoteAdapter;
import com.quaralia.mobileim.utils.EmojDataUtils;

/**
 * 表情工具
 *
 */
public class IMEmoteInputView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	/**
	 * 默认表情
	 */
	private IMChatEmoteAdapter mDefaultAdapter;

	/**
	 * Adapter over the second emoticon set. It shares its id list with the default adapter.
	 */
	private IMChatEmoteAdapter mEmojiAdapter;

	private RadioGroup mRgInner;
	private ImageView mIvDelete;
	private GridView mGvDisplay;

	private IMEmoticonsEditText mEEtView;

	/**
	 * True while the default set is on the grid. It must change together with the adapter, or a
	 * tap inserts the code at that position from the other list.
	 */
	private boolean mIsSelectedDefault;

	private EmojDataUtils initDataUtils;

	/**
	 * Each constructor calls this. The layout must be inflated into this view before the
	 * findViewById calls.
	 */
	public void init() {
		initDataUtils = EmojDataUtils.getInstance();
		inflate(getContext(), R.layout.im_chatting_emotionbar, this);
		mGvDisplay = (GridView) findViewById(R.id.emotionbar_gv_display);
		mRgInner = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		mIvDelete = (ImageView) findViewById(R.id.emotionbar_iv_delete);
		mGvDisplay.setOnItemClickListener(this);
		mRgInner.setOnCheckedChangeListener(this);
		mIvDelete.setOnClickListener(this);
		mDefaultAdapter = new IMChatEmoteAdapter(getContext(), initDataUtils.mEmoticons_Zem,initDataUtils.mEmoticonsId_p);
		mEmojiAdapter = new IMChatEmoteAdapter(getContext(), initDataUtils.mEmoticons_Zem2,initDataUtils.mEmoticonsId_p);
		mGvDisplay.setAdapter(mDefaultAdapter);
		mIsSelectedDefault = true;
	}

	public IMEmoteInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public IMEmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IMEmoteInputView(Context context) {
		super(context);
		init();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.emotionbar_rb_default == checkedId) {
			// 选中默认表情
			mGvDisplay.setAdapter(mDefaultAdapter);
			mIsSelectedDefault = true;
		} else if (R.id.emotionbar_rb_emoji == checkedId) {
			// 选中emoji表情
			mGvDisplay.setAdapter(mEmojiAdapter);
			mIsSelectedDefault = false;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emotionbar_iv_delete) {
			// 删除按钮
			// 光标前是完整的[EM]id[/EM]时整体删除，否则删除一个字符
			if (null != mEEtView) {
				int start = mEEtView.getSelectionStart();
				String content = mEEtView.getText().toString();
				// Nothing happens when the text is empty or the caret is at position 0.
				if (!TextUtils.isEmpty(content) && start > 0) {
					String beforeCaret = content.substring(0, start);
					String afterCaret = content.substring(start, content.length());
					// Ten characters is the shortest possible tag: four for [EM], at least one
					// digit and five for [/EM].
					if (beforeCaret.length() >= 10 && beforeCaret.contains("[EM]")
							&& beforeCaret.contains("[/EM]")) {
						String lastString = content.substring(start - 5, start);

						// 查询最后出现的
						int lastStartIndex = beforeCaret.lastIndexOf("[EM]");
						// Dropping the last five characters removes the closing tag just before
						// the caret, so lastEndIndex finds only an earlier closing tag. Requiring
						// the opening tag to come after it means no tag closes between the two.
						String strCheck = beforeCaret.substring(0, beforeCaret.length() - 5);
						int lastEndIndex = strCheck.lastIndexOf("[/EM]");

						if ("[/EM]".equals(lastString)
								&& lastStartIndex > lastEndIndex
								&& lastStartIndex != -1) {
							// Example: for "hi[EM]12[/EM]" with the caret at 13, lastString is
							// [/EM], lastStartIndex is 2, lastEndIndex is -1 and the id is "12".
							// The text becomes "hi" and the caret moves to 2.
							String idString = beforeCaret.subSequence(
									lastStartIndex + 4, start - 5).toString();
							// Only ids from 1 to 74 written without a leading zero count as a tag.
							// Any other id falls through to the single-character delete.
							if (idString.matches("[0-9]+")
									&& !idString.startsWith("0")) {
								int idNum = Integer.parseInt(idString);
								if (idNum < 75 && idNum > 0) {
									mEEtView.setText(beforeCaret.substring(0,
											lastStartIndex)
											+ afterCaret);

									CharSequence info = mEEtView.getText();
									if (info instanceof Spannable) {
										Spannable spanText = (Spannable) info;
										Selection.setSelection(spanText,
												lastStartIndex);
									}
									return;
								}
							}
						}
					}
					// Fallback: removes the one character before the caret and places the caret
					// where that character was.
					mEEtView.setText(beforeCaret.substring(0, start - 1) + afterCaret);
					CharSequence info = mEEtView.getText();
					// 刷新后光标移到删除处
					if (info instanceof Spannable) {
						Spannable spanText = (Spannable) info;
						Selection.setSelection(spanText, start - 1);
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String content;
		if (mIsSelectedDefault) {
			content = initDataUtils.mEmoticons_Zem.get(position);
		} else {
			content = initDataUtils.mEmoticons_Zem2.get(position);
		}
		if (mEEtView != null && !TextUtils.isEmpty(content)) {
			// 在光标所在处插入表情
			int start = mEEtView.getSelectionStart();
			// Editable.insert changes the text in place and returns it. setText then replaces the
			// field's contents, so the caret is set again below.
			CharSequence cs = mEEtView.getText().insert(start, content);
			mEEtView.setText(cs);

			// 刷新后光标移到插入的表情之后
			CharSequence info = mEEtView.getText();
			if (info instanceof Spannable) {
				Spannable spanText = (Spannable) info;
				Selection.setSelection(spanText, start + content.length());
			}
		}
	}

	/**
	 * Target for every insert and delete. While it is null, both actions do nothing.
	 */
	public void setEditText(IMEmoticonsEditText editText) {
		mEEtView = editText;
	}

}
