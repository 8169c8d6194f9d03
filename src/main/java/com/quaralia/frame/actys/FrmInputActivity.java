/*
 * Feedback screen. The nav bar's right text becomes a send button, and pressing it posts the
 * EditText content through FrmFeedbackRequestor. Empty input only shows a toast. A reply that
 * MOACommonAction.checkReturn accepts shows a thank-you toast and closes the screen.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.task.FrmFeedbackRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;

/**
 * 意见反馈界面
 *
 */
public class FrmInputActivity extends MOABaseActivity {

    @InjectView(R.id.inputItem)
    EditText inputItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("发送");
        getNbBar().setNBTitle("提提意见");
        setLayout(R.layout.frm_input);
        inputItem.setHint("请输入您的宝贵意见");
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // 相应发送点击事件
        if (TextUtils.isEmpty(inputItem.getText())) {
            EpointToast.showShort(getContext(), "意见为空");
        }else{
        	//发送数据
        	FrmFeedbackRequestor requestor = new FrmFeedbackRequestor();
        	// The text is copied into the requestor before start, so later edits don't change what
        	// is sent.
        	requestor.content = inputItem.getText().toString();
        	requestor.refreshHandler = new BaseRequestor.RefreshHandler(){
				@Override
				public void refresh(Object obj) {
					// When checkReturn returns false, the screen stays open with the text intact,
					// so the user can press send again.
					boolean result = MOACommonAction.checkReturn(obj, true, getContext());
					if(result){
						EpointToast.showShort(getContext(), "感谢您的反馈");
						finish();
					}
				}
        	};
        	requestor.start();
        }
    }

}
