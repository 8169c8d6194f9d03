/*
 * Left slide-out menu that shows the user's photo, display name and app version, and opens
 * settings, favorites or the profile screen. The views are found and their listeners set once when
 * the activity is created. The photo and background are reapplied on each resume. Every click
 * first asks the hosting MOAMainActivity to close the menu, then starts the matching activity.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOACollectionActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MOALeftMenuFragment extends MOABaseFragment implements
		View.OnClickListener {

	RoundedImageView headImageView;
	TextView tvName, tvInfo;
	ImageLoader imageLoader;
	LinearLayout setItem, collectionItem;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The nav bar is hidden before the layout is set.
		getNbBar().hide();
		setLayout(R.layout.moa_leftmenu_fragment);
		headImageView = (RoundedImageView) findViewById(R.id.headImageView);
		headImageView.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tvName);
		tvName.setText(MOABaseInfo.getUserDisplayName());
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		// The version line is the app_host string resource, then "V" and the version from
		// FrmUpdateAction.
		tvInfo.setText(getString(R.string.app_host) + "V"
				+ FrmUpdateAction.getAppVersion());
		imageLoader = ImageLoader.getInstance();
		setItem = (LinearLayout) findViewById(R.id.setItem);
		collectionItem = (LinearLayout) findViewById(R.id.collectionItem);
		collectionItem.setOnClickListener(this);
		setItem.setOnClickListener(this);
		//isowner为1时隐藏收藏功能
		String isowner = FrmDBService.getConfigValue("isowner");
		// Only the exact config value "1" hides favorites; the item stays visible for any other
		// value.
		if(isowner.equals("1")){
			collectionItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The background and photo are set again on every resume, so a photo changed on another
		// screen shows when the user returns.
		findViewById(R.id.leftContent).setBackgroundResource(
				R.drawable.background_bg);
		displayPhoto();
	}

	public void displayPhoto() {
		String headUrl = MOACommonAction.getCurrentUserPhotoUrl();
		imageLoader.displayImage(headUrl, headImageView,
				MOACommonAction.getImageLoaderOptions());
	}

	@Override
	public void onClick(View v) {
		((MOAMainActivity) getActivity()).hideLeftMenu();
		// The clicked view is matched by identity against the three views that have this listener.
		if (v == setItem) {
			Intent intent = new Intent(getActivity(),
					MOASettingActivity.class);
			startActivity(intent);
		} else if (v == collectionItem) {
			Intent intent = new Intent(getActivity(),
					MOACollectionActivity.class);
			startActivity(intent);
		} else if (v == headImageView) {
			startActivity(new Intent(getActivity(),
					MOAUserInfoShowActivity.class));
		}

	}

}
