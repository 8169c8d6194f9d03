/*
 * Shows a person's photo and contact details. It uses the UserGuid extra or, when that is null or
 * empty, the logged-in user's guid. The photo request starts first, and the details come from
 * MOAContactAction.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 人员信息（extra "UserGuid"，缺省为当前用户）
 */
public class MOAUserInfoShowActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_userinfo_show);
        getNbBar().setNBTitle("个人信息");
        String userGuid = getIntent().getStringExtra("UserGuid");
        if (TextUtils.isEmpty(userGuid)) {
            userGuid = MOABaseInfo.getUserGuid();
        }
        // The photo URL depends only on the guid, so the photo loads even when the detail lookup
        // finds nothing.
        ImageLoader.getInstance().displayImage(MOACommonAction.getRealPhotoUrl(userGuid),
                (ImageView) findViewById(R.id.ivPhoto), MOACommonAction.getImageLoaderOptions());
        MOAUserModel u = new MOAContactAction(this).getUserDetailByGuid(userGuid);
        TextView tvName = (TextView) findViewById(R.id.tvName);
        // With no matching user, the name falls back to the logged-in user's stored display name
        // and the detail text stays unset.
        if (u == null) {
            tvName.setText(MOABaseInfo.getUserDisplayName());
            return;
        }
        tvName.setText(u.DisplayName);
        ((TextView) findViewById(R.id.tvDetail)).setText("部门：" + u.OUName + "\n职务：" + u.Title
                + "\n手机：" + u.Mobile + "\n电话：" + u.Tel + "\n邮箱：" + u.Email);
    }
}
