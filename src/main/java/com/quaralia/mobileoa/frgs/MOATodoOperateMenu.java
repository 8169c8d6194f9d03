/*
 * Small popup anchored to a view that offers two buttons and reports taps through an
 * IconClickListener. The popup is built once, on the first show, and reused after that.
 * showOrDismiss toggles it, and a button tap closes it before calling back.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.utils.DensityUtil;
import com.quaralia.frame.zxjg.R;

public class MOATodoOperateMenu implements View.OnClickListener {

	PopupWindow pop;
	View anchor;
	Button btn_attach, btn_step;
	String[] titles;
	IconClickListener iconClickListener;
	int itemHeight;
	int xOffset;
	Activity activity;

	public MOATodoOperateMenu(Activity context,View anchor, String[] titles,
			IconClickListener iconClickListener) {
		this.activity = context;
		this.anchor = anchor;
		this.titles = titles;
		this.iconClickListener = iconClickListener;
		// itemHeight is 10 dp in pixels and is multiplied by 10 when placing the popup.
		this.itemHeight = DensityUtil.dip2px(context, 10.0F);
		this.xOffset = DensityUtil.dip2px(context, 5.0F);
	}

	public void show() {
		if (pop == null) {
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.moa_todo_pop, null);
			btn_attach = (Button) contentView
					.findViewById(R.id.btn_operatemenu_attach);
			btn_step = (Button) contentView
					.findViewById(R.id.btn_operatemenu_step);
			btn_attach.setOnClickListener(this);
			btn_step.setOnClickListener(this);
			// Only the length of titles is read: one title hides the attach button, and INVISIBLE
			// keeps its space in the layout.
			if (titles.length == 1) {
				btn_attach.setVisibility(View.INVISIBLE);
			} else {
				btn_attach.setVisibility(View.VISIBLE);
			}
			pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			pop.setTouchable(true);
			// The focusable popup gets a background drawable so it can be dismissed by touching
			// outside it.
			pop.setBackgroundDrawable(new BitmapDrawable());
		}
		Log.i("Anchor", (anchor.getWidth()+";"+anchor.getHeight()));
		Log.i("Popup", (pop.getWidth()+";"+pop.getHeight()));
		if (!pop.isShowing()) {
			// 显示在锚点视图上方
			int[] location=new int[2];
			anchor.getLocationInWindow(location);
			Log.i("Location", (location[0]+";"+location[1]));
			// The popup's top-left is placed 5 dp right of the anchor's left edge and 100 dp above
			// its top in window coordinates; at density 2 that is 10 px right and 200 px up.
			pop.showAtLocation(anchor,Gravity.NO_GRAVITY,
					location[0]+xOffset,
					location[1]-itemHeight*10);
		}
	}

	public void dismiss() {
		if (pop != null && pop.isShowing())
			pop.dismiss();
	}

	public boolean isShowing() {
		// pop stays null until show runs; showOrDismiss checks for null before calling this.
		return pop.isShowing();
	}

	public void showOrDismiss() {
		if (pop != null && isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the callback runs. The attach button reports index 1 and the
		// step button reports index 0.
		dismiss();
		if (v == btn_attach) {
			iconClickListener.iconClick(1);
		} else if (v == btn_step) {
			iconClickListener.iconClick(0);
		}
	}
}
