/*
 * Login screen that pre-fills the account and password from FrmDBService config, checks that both
 * are non-empty, and passes them to FrmLoginAction.checkLogin with this activity as the
 * IEpointTaskCallback. The progress dialog shown on click is dismissed in refresh when the
 * TASK_LOGIN response arrives. A taskcode of 1 means the request succeeded; the model's UserLogin
 * field then decides between opening FrmMainContentActivity and showing the server's description.
 * Any other taskcode is turned into a message by FrmTaskCode.
 */
package com.quaralia.frame.actys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.frame.action.FrmAppTaskResponse;
import com.quaralia.frame.action.FrmLoginAction;
import com.quaralia.frame.action.FrmTaskCode;
import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.frame.task.model.FrmLoginModel;
import com.quaralia.resource.R;

/**
 * 登录Activity
 *
 */
public class FrmLoginActivity extends EpointBaseActivity implements View.OnClickListener,IEpointTaskCallback {

    //登录按钮
    private Button btLogin;

    //账号Edit
    //密码Edit
    private EditText etLoginId,etPsw;

    //提示框
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created once, so the same instance can be shown on click and dismissed in
        // refresh.
        progressDialog = new ProgressDialog(this);
        setLayout(R.layout.frm_loginlayout);
        getEpointNavigationbar().getTitleItem().setText("登录");
        getEpointNavigationbar().getBackItem().setVisibility(View.GONE);
        btLogin = (Button)this.findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);

        //用户账号
        etLoginId = (EditText)this.findViewById(R.id.etLoginId);
        //用户密码
        etPsw = (EditText)this.findViewById(R.id.etPsw);

        //填入本地保存的账号和密码
        setLoginInfo();
 
       

    }


    /*
     * 设置用户账号和密码
    */
    private void setLoginInfo() {
       etLoginId.setText(FrmDBService.getConfigValue("LoginId"));
       etPsw.setText(FrmDBService.getConfigValue("Psw"));
    }


    //点击事件
    @Override
    public void onClick(View v) {

        //登录点击事件
        if(v == btLogin){
            //判断账号密码是否为空
            if(TextUtils.isEmpty(etLoginId.getText()) || TextUtils.isEmpty(etPsw.getText())){
                ToastUtil.toastLong(this,"请输入用户名或密码");
            }else{
                //扭转菊花
                progressDialog.show();
                //发起登陆请求。
                FrmLoginAction loginAction = new FrmLoginAction();
                // The result comes back later through refresh, which dismisses the progress
                // dialog.
                loginAction.checkLogin(this, etLoginId.getText().toString(), etPsw.getText().toString());
            }
        }
    }

    @Override
    public void refresh(EpointTaskResponse response) {
        //登陆返回
        if(response.taskId == FrmLoginAction.TASK_LOGIN){
            //隐藏对话框
            progressDialog.dismiss();
            //处理登陆结果
            FrmAppTaskResponse appResponse =(FrmAppTaskResponse)response;
            // Any code other than 1 is turned into display text by FrmTaskCode.getDescription.
            if(appResponse.taskcode == 1)
            {
                // taskcode 1 only means the call succeeded. The login is accepted only when
                // UserLogin equals "true" ignoring case, for example "True".
                FrmLoginModel loginModel = (FrmLoginModel)response.responseObject;
                //登录成功跳转页面
                if("true".equals(loginModel.UserLogin.toLowerCase())){
                    //编写跳转页面
                    Intent intent = new Intent(this, FrmMainContentActivity.class);
                    // The login activity is not finished, so pressing Back from the main content
                    // returns here.
                    startActivity(intent);
                }else{
                    //失败提示
                    ToastUtil.toastShort(this,loginModel.Description);
                }
            }else{
                //失败Toast提示
                String description = FrmTaskCode.getDescription(appResponse.taskcode);
                ToastUtil.toastShort(this,description);
            }
        }
    }

}
