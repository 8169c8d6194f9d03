/*
 * Binds four switches to the message push settings. Each switch starts from the current
 * MOASetMessagePushModel value and, on every toggle, writes its own config key through
 * setSingleItem.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.resource.R;

/**
 * 消息推送设置
 */
public class MOASettingMessagePushActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("消息推送");
        setLayout(R.layout.moa_setting_messagepush);
        MOASetMessagePushModel model = MOAMessagePushAction.getMessagePushSet();
        bind(R.id.swNotify, MOAConfigKeys.MESSAGEPUSH_SET_NOTIFY, model.isNotifyEnable());
        bind(R.id.swSound, MOAConfigKeys.MESSAGEPUSH_SET_SOUND, model.isSoundEnable());
        bind(R.id.swViba, MOAConfigKeys.MESSAGEPUSH_SET_VIBA, model.isVibaEnable());
        bind(R.id.swMicro, MOAConfigKeys.MESSAGEPUSH_SET_MICRONEWRECEIVE, model.isMicroBackEnable());
    }

    private void bind(int id, final String key, boolean enable) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // The checked state is set before the listener is attached, so the initial value is not
        // written back.
        button.setChecked(enable);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MOAMessagePushAction.setSingleItem(key, isChecked);
            }
        });
    }
}
