/*
 * Builds the emoticon code lists and the image list once, on first use, for the grid adapter and
 * for text spanning, which look codes up by id.
 */
package com.quaralia.mobileim.utils;

import com.quaralia.mobile.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情数据：[EM]id[/EM]，id 1-74；默认页 1-54，emoji页 55-74
 */
public class EmojDataUtils {
	public static final int COUNT = 74;
	private static final int[] IMAGES = { R.drawable.im_emo_1, R.drawable.im_emo_2, R.drawable.im_emo_3,
			R.drawable.im_emo_4, R.drawable.im_emo_5, R.drawable.im_emo_6 };
	private static EmojDataUtils instance;

	public List<String> mEmoticons_Zem = new ArrayList<String>();
	public List<String> mEmoticons_Zem2 = new ArrayList<String>();
	/** 下标 id-1 对应的图片 */
	public List<Integer> mEmoticonsId_p = new ArrayList<Integer>();

	private EmojDataUtils() {
		// Ids 1 to 54 go to the first page list and 55 to 74 to the second; every id also gets an
		// image.
		for (int i = 1; i <= COUNT; i++) {
			(i <= 54 ? mEmoticons_Zem : mEmoticons_Zem2).add("[EM]" + i + "[/EM]");
			// Only six images exist, so ids cycle through them: id 7 gives (7-1)%6 = 0, the first
			// image.
			mEmoticonsId_p.add(IMAGES[(i - 1) % IMAGES.length]);
		}
	}

	public static EmojDataUtils getInstance() {
		// Created on the first call; later calls return the same lists.
		if (instance == null) {
			instance = new EmojDataUtils();
		}
		return instance;
	}

	/** 表情编码的id，非法返回0 */
	public static int getId(String code) {
		String id = code.replace("[EM]", "").replace("[/EM]", "");
		// One or two digits with no leading zero, then capped at COUNT: "[EM]74[/EM]" gives 74,
		// while "[EM]75[/EM]" and "[EM]07[/EM]" give 0.
		if (!id.matches("[1-9][0-9]?")) {
			return 0;
		}
		int n = Integer.parseInt(id);
		return n <= COUNT ? n : 0;
	}
}
