/*
 * Login screen that checks credentials through one of two background tasks: a regular-user task,
 * or an owner task when the owner box is ticked. onCreate may open the intro page on first launch
 * and shows the head photo of the user saved in config. It updates that photo when the password
 * field gains focus. login calls EpointMqttController.setNull and IMDBOpenHelper.cleanInstance,
 * shows a loading indicator and starts one of the two tasks. Each task's refresh handler hides the
 * indicator and passes the JSON reply to FrmTaskDealFlow. Its business callback saves login state,
 * opens the main screen and finishes.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.task.GetServerTimeTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.mobileoa.action.MOALoginAction;
import com.quaralia.mobileoa.task.MOACheckLoginTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.njjh.login.OwnerLoginTask;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 登录
 */

public class MOALoginActivity extends MOABaseActivity {


    @InjectView(R.id.headImageView)
    RoundedImageView headImageView;

    @InjectView(com.quaralia.resource.R.id.etLoginId)
    EditText etLoginId;
    @InjectView(com.quaralia.resource.R.id.etPsw)
    EditText etPassword;

    @InjectView(R.id.ivSetPlatform)
    ImageView ivSetPlatform;

    @InjectView(R.id.cb_owner)
    CheckBox cbOwner;

    /**
     * Must be set before displayPhoto runs; onCreate assigns it before the first call.
     */
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntroPage();

        imageLoader = ImageLoader.getInstance();

        getNbBar().hide();
        setLayout(R.layout.moa_login);
        displaySetIcon();

        // The photo for the guid stored under this key is shown at once. An empty value leaves the
        // image view unchanged.
        String userGuid = FrmDBService.getConfigValue("MOAConfigKeys_LoginPageUserGuid");
        displayPhoto(userGuid);

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the user moves to the password field, the guid for the typed login id is
                // looked up, so the photo follows the entered account. An id that yields an empty
                // guid keeps the previous photo.
                if (hasFocus) {
                    MOAContactAction moaContactAction = new MOAContactAction(MOALoginActivity.this);
                    String userGuid = moaContactAction.getUserGuidByLoginId(etLoginId.getText().toString().trim());
                    displayPhoto(userGuid);
                }
            }
        });


        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard's own handling go on after login starts.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                }
                return false;
            }
        });
    }

    public void displaySetIcon() {
        if (MOABaseInfo.isDisplaySetConfigIcon())
            ivSetPlatform.setVisibility(View.VISIBLE);
        else
            ivSetPlatform.setVisibility(View.GONE);
    }

    public void loadIntroPage() {
        if (MOAIntroAction.isFirstOpenApp()) {
            MOAIntroAction.openIntroPage(getActivity());
            MOAIntroAction.setOpened();
        }
    }

    public void displayPhoto(String userguid) {
        // A null or empty guid loads nothing.
        if (!TextUtils.isEmpty(userguid)) {
            String url = MOACommonAction.getRealPhotoUrl(userguid);
            imageLoader.displayImage(url, headImageView, MOACommonAction.getImageLoaderOptions());
        }

    }

    @OnClick(com.quaralia.resource.R.id.btLogin)
    public void login() {
        // Both fields must be non-empty, and spaces count as content in this check.
        if (!TextUtils.isEmpty(etLoginId.getText()) && !TextUtils.isEmpty(etPassword.getText())) {
            EpointMqttController.setNull();
            IMDBOpenHelper.cleanInstance();
            showLoading();
            // The owner checkbox chooses the task. Both paths rely on the loading indicator shown
            // just above and hide it in their refresh handler.
            if (cbOwner.isChecked()) {
                OwnerCheckLogin();
            } else {
                checkLogin();
            }
        } else {
            EpointToast.showShort(getContext(), "请输入用户名和密码");
        }
    }

    @OnClick(R.id.ivSetPlatform)
    public void go2platformSet() {
        Intent intent = new Intent(this, MOASetPlatform.class);
        startActivity(intent);
    }

    void checkLogin() {
        MOACheckLoginTask task = new MOACheckLoginTask();
        task.loginId = etLoginId.getText().toString().trim();
        // The login id is trimmed, but the password is sent exactly as typed.
        task.psw = etPassword.getText().toString();
        task.refreshHandler = new LoginRefresh();
        task.start();
    }

    void OwnerCheckLogin() {
        OwnerLoginTask task = new OwnerLoginTask();
        task.Mobile = etPassword.getText().toString();
        task.UserName = etLoginId.getText().toString();
        // This handler passes no error operations to FrmTaskDealFlow, unlike LoginRefresh below.
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(final Object obj) {
                hideLoading();
                new FrmTaskDealFlow(MOALoginActivity.this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                    @Override
                    public void deal() {
                        FrmDBService.setConfigValue("isowner", "1");
                        JsonObject jsonObject = ((JsonObject) obj).get("UserArea").getAsJsonObject();
                        // If URL or IsOwer is missing, the config writes left in this block are
                        // skipped, but the login still goes on below.
                        try {
                            String URL = jsonObject.get("URL").getAsString();
                            String isowner = jsonObject.get("IsOwer").getAsString();
                            FrmDBService.setConfigValue("ownerurl", URL);
                            FrmDBService.setConfigValue("owner", isowner);
                        } catch (Exception e) {
                        }

                        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", etLoginId.getText().toString());
                        // Stored only after MDUtil.authPassword has processed it, never as the raw
                        // text.
                        FrmDBService.setConfigValue("MOAConfigKeys_Psw", MDUtil.authPassword(etPassword.getText().toString()));
                        FrmDBService.setConfigValue("MOAConfigKeys_ISLogin", "1");

                        Intent intent = new Intent(getContext(), MOAMainActivity.class);
                        startActivity(intent);
                        // Closing the login screen means Back on the main screen does not return
                        // here.
                        finish();


                    }

                }, null, null, null).dealFlow();
            }

        };
        task.start();
    }


    /**
     * Refresh handler for the regular login task. It gives FrmTaskDealFlow operations for the
     * network-error and server-error cases, and each shows a toast.
     */
    class LoginRefresh implements BaseRequestor.RefreshHandler {
        @Override
        public void refresh(final Object obj) {
            hideLoading();
            // Reset before the reply is checked, so even a failed regular login clears an owner
            // flag left by an earlier owner login.
            FrmDBService.setConfigValue("isowner", "0");
            new FrmTaskDealFlow(getBaseActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                @Override
                public void deal() {
                    FrmDBService.setConfigValue("isowner", "0");
                    MOALoginAction.setUserInfo(obj, etLoginId.getText().toString().trim(), etPassword.getText().toString());
                    Intent intent = new Intent(getContext(), MOAMainActivity.class);
                    startActivity(intent);
                    finish();

                    // Only the regular path clears the saved gesture lock. After that, server time
                    // is fetched only when needWXX() is zero or more, and notifications are
                    // cancelled with null arguments.
                    FrmLockPatternAction.cleanLockPattern();
                    //登录成功，校准时间
                    if(MOABaseInfo.needWXX()>=0)
                        GetServerTimeTask.getServerTime();

                    //登录成功，清除消息通知
                    IMChatAction.cancelNotify(null, null, getContext());

                }
            }, null, new FrmTaskDealFlow.NetErrorOperation() {
                @Override
                public void deal() {
                    EpointToast.showShort(getContext(), "网络请求超时");
                }
            }, new FrmTaskDealFlow.ServerErrorOperation() {
                @Override
                public void deal() {
                    EpointToast.showShort(getContext(), "服务器请求失败");
                }
            }).dealFlow();

        }
    }


}
