/*
 * An edit box that shows each valid [EM]id[/EM] code in text given to setText as an inline
 * emoticon image.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quaralia.mobileim.utils.TextViewSetImage;

/**
 * 输入框，[EM]id[/EM]显示为表情
 */
public class IMEmoticonsEditText extends EditText {

	public IMEmoticonsEditText(Context context) {
		super(context);
	}

	public IMEmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// setText(CharSequence) also routes here, but characters typed by the user do not pass
		// through this method.
		super.setText(TextViewSetImage.getSpannable(getContext(), text), type);
	}
}
