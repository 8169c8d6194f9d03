/*
 * Shows a modal text-input dialog over an activity and passes the typed text to a caller-supplied
 * callback when the positive button is pressed. The dialog view is inflated from a layout that
 * must contain an EditText with id etInput. After the dialog is shown, the window and the input
 * method service are both asked to raise the soft keyboard for that field.
 */
package com.quaralia.cmp.zeroreport.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaralia.frame.zxjg.R;

/**
 * 
 * 由于频繁使用到的工具类
 */
public class UIUtils  {


	
	/**
	 * 创建信息输入对话框
	 * @param con
	 * @param title
	 * @param posButton
	 * @param listener
	 */
	public static void showInputDialog(final Activity con,
			String title, String posButton,
			final IEpointInputDialog listener) {
		LayoutInflater factory = LayoutInflater.from(con);
		final View textEntryView = factory.inflate(R.layout.ead_common_inputdialog, null);
		final EditText etInput = (EditText) textEntryView.findViewById(R.id.etInput);

		// 创建对话框
		AlertDialog dlg = new AlertDialog.Builder(con).setTitle(title)
				.setView(textEntryView)
				.setPositiveButton(posButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The field is read at click time, so the callback gets whatever text is
						// present then, possibly an empty string.
						listener.submit(etInput.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.create();
		// Touches outside the dialog don't dismiss it. The negative button has a null listener, so
		// it closes the dialog without calling the callback.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		

		con.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
	}
	
	/**
	 * 信息输入对话框接口
	 *
	 */
	public interface IEpointInputDialog {
		public void submit(String content);
	}

	
	
}
