/*
 * Turns text into a SpannableString in which each [EM]id[/EM] with a valid id is drawn as its
 * emoticon image; the instance method applies this to a TextView using its stored context.
 */
package com.quaralia.mobileim.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把[EM]id[/EM]显示为表情图片
 */
public class TextViewSetImage {
	/**
	 * Any run of digits matches here; getId then rejects ids with a leading zero or above 74, and
	 * those stay plain text.
	 */
	private static final Pattern EM = Pattern.compile("\\[EM\\][0-9]+\\[/EM\\]");
	private Context con;

	public TextViewSetImage(Context con) {
		this.con = con;
	}

	public void setSpannableText(TextView tv, String text) {
		tv.setText(getSpannable(con, text));
	}

	public static SpannableString getSpannable(Context con, CharSequence text) {
		// Null becomes empty text; toString copies characters only, so any spans already on the
		// input are dropped.
		SpannableString ss = new SpannableString(text == null ? "" : text.toString());
		Matcher m = EM.matcher(ss);
		EmojDataUtils data = EmojDataUtils.getInstance();
		while (m.find()) {
			int id = EmojDataUtils.getId(m.group());
			if (id > 0) {
				// The span covers the whole code, so those characters are drawn as one image.
				ss.setSpan(new ImageSpan(con, data.mEmoticonsId_p.get(id - 1)), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}
}
