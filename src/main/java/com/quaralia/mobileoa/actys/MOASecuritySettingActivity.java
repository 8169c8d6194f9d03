/*
 * Gesture lock switch. Turning it on launches LockPatternActivity to create a pattern, and the
 * result stores the pattern on success. Turning it off clears the stored pattern at once. If
 * creation is cancelled or returns no pattern, the switch is reset to whether a pattern is still
 * stored.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.resource.R;

import haibison.android.lockpattern.LockPatternActivity;

/**
 * 安全设置: 手势密码
 */
public class MOASecuritySettingActivity extends MOABaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final int REQUEST_CREATE_PATTERN = 1;
    private CompoundButton swGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("安全设置");
        setLayout(R.layout.moa_security_setting);
        swGesture = (CompoundButton) findViewById(R.id.swGesture);
        // The state is set before the listener is attached, so showing the page does not start the
        // creation flow.
        swGesture.setChecked(FrmLockPatternAction.hasSetLockPattern());
        swGesture.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            startActivityForResult(LockPatternActivity.newIntentToCreatePattern(this), REQUEST_CREATE_PATTERN);
        } else {
            FrmLockPatternAction.cleanLockPattern();
            EpointToast.showShort(getContext(), "手势密码已关闭");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CREATE_PATTERN) {
            return;
        }
        // Data can be null, for example when the user backs out, so the pattern is read only when
        // data is present.
        char[] pattern = data == null ? null : data.getCharArrayExtra("EXTRA_PATTERN");
        if (resultCode == RESULT_OK && pattern != null) {
            FrmLockPatternAction.setLockPattern(new String(pattern));
            EpointToast.showShort(getContext(), "手势密码已设置");
        } else {
            // The listener is detached while the switch is reset; otherwise setChecked would call
            // onCheckedChanged and clear the pattern or relaunch creation. Example: turning the
            // switch on and then cancelling leaves no pattern, so the switch goes back off with no
            // toast.
            swGesture.setOnCheckedChangeListener(null);
            swGesture.setChecked(FrmLockPatternAction.hasSetLockPattern());
            swGesture.setOnCheckedChangeListener(this);
        }
    }
}
