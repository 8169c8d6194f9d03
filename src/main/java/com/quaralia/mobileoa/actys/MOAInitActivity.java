/*
 * Splash screen that decides where the app goes at start-up. Below Ice Cream Sandwich it only
 * shows a dialog whose button closes the activity. If a gesture lock is set and a user is logged
 * in, it starts the pattern check with request code 1002. Otherwise it waits two seconds and then
 * calls intentPage. intentPage opens the main screen when logged in, or the login screen when not,
 * and finishes. onActivityResult sends the pattern result on to intentPage, to a toast followed by
 * finish, or to the logout page.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.resource.R;

import haibison.android.lockpattern.LockPatternActivity;

/**
 * 初始化页面
 * 
 */
public class MOAInitActivity extends MOABaseActivity {
    @InjectView(R.id.ivBg)
    ImageView ivBg;

    /**
     * Created during construction on the main thread, so the delayed Runnable runs on the UI
     * thread. onDestroy clears it.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(com.quaralia.frame.zxjg.R.layout.moa_init);

        // 兼容低版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("当前系统不支持移动办公要求最低版本");
            builder.setTitle("兼容性提示");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.create().show();
        }
        // 已有手势锁，选择手势输入
        else if (FrmLockPatternAction.hasSetLockPattern() && MOACommonAction.isLogin()) {
            Intent intent = LockPatternActivity.newIntentToComparePattern(getContext(),
                    FrmLockPatternAction.getLockPattern().toCharArray());
            // 1002 must match the case in onActivityResult, or a passed check would never move on.
            startActivityForResult(intent, 1002);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    intentPage();

                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending two-second jump, so a splash screen closed early does not start the
        // next screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void intentPage(){
        if (MOACommonAction.isLogin()) {
            Intent intent = new Intent(getActivity(), MOAMainActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(getActivity(), MOALoginActivity.class);
            startActivity(intent);
        }
        // Finishing takes the splash off the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
    /**
     * 手势密码验证结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with any request code other than 1002 does nothing but return.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    intentPage();
                    break;
            }
            return;
        }
        else if (resultCode == LockPatternActivity.RESULT_FAILED)
        {// 验证失败
            ToastUtil.toastShort(getContext(), "手势密码验证失败");
            finish();
        }
        else if(resultCode == Activity.RESULT_CANCELED)
        {
            MOACommonAction.quitUserPage(getActivity());
        }
    }

}
