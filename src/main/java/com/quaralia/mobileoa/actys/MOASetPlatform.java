/*
 * Edits the platform address and MQTT server address, both prefilled from MOABaseInfo, and saves
 * them to config when the right "保存" button is tapped.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 平台地址设置
 */
public class MOASetPlatform extends MOABaseActivity {
    EditText etAddress, etMqtt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_setplatform);
        getNbBar().setNBTitle("平台设置");
        getNbBar().nbRightText.setText("保存");
        getNbBar().nbRightText.setVisibility(android.view.View.VISIBLE);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etMqtt = (EditText) findViewById(R.id.etMqtt);
        etAddress.setText(MOABaseInfo.getPlatformURL());
        etMqtt.setText(MOABaseInfo.getMQTTserverIP());
    }

    @Override
    public void onNBRight() {
        String address = etAddress.getText().toString().trim();
        // Only the address is required; an empty MQTT field is saved as an empty string.
        if (TextUtils.isEmpty(address)) {
            EpointToast.showShort(getContext(), "请输入平台地址");
            return;
        }
        // Both values are trimmed before being written.
        FrmDBService.setConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS, address);
        FrmDBService.setConfigValue(MOAConfigKeys.MQTT_URI, etMqtt.getText().toString().trim());
        EpointToast.showShort(getContext(), "保存成功");
        finish();
    }
}
