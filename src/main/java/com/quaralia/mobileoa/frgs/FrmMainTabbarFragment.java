/*
 * Hosts the main screen's bottom tab bar and switches the content area between the four tab
 * fragments. onCreateView inflates one item view per tab model, hands them to FrmTabbar with this
 * class as listener, then opens tab 1. A click adds a tab's fragment the first time, tagged with
 * its class name. Later clicks show that fragment and hide every other added one, so each tab
 * keeps its state. The static instance field lets other screens reach changeTips to set a tab's
 * badge.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralia.frame.core.controls.FrmTabbar;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.zxjg.R;

/**
 * 主页，tab切换容器
 */
public class FrmMainTabbarFragment extends Fragment implements
		FrmTabbar.FrmTabbarListener {

	/**
	 * Points to the container whose view was created last. It stays null until the first
	 * onCreateView, and other screens call changeTips through it.
	 */
	public static FrmMainTabbarFragment mainTabbarFragment;

	/**
	 * Built in onCreateView, so changeTips and setDefaultIndex need the view to exist first.
	 */
	FrmTabbar tabbar;
	/**
	 * Array order fixes the tab indexes: 0 reminders, 1 apps, 2 contacts, 3 IM. Callers pass 0 to
	 * changeTips for the reminder badge. The fragments are created once with the class, so every
	 * instance of this container reuses them.
	 */
	public static FrmTabIconModel[] tabModels = {
			new FrmTabIconModel("提醒", R.drawable.moa_tab_remind_normal,
					R.drawable.moa_tab_remind_selected,
					new FrmMessageAlertsFragment()),
			new FrmTabIconModel("应用", R.drawable.moa_tab_app_normal,
					R.drawable.moa_tab_app_selected, new FrmMainAppFragment()),
			new FrmTabIconModel("通讯录", R.drawable.moa_tabbar_contacts_normal,
					R.drawable.moa_tabbar_contacts_selected,
					new FrmContactsFragment()),
			new FrmTabIconModel("微消息", R.drawable.moa_tab_im_normal,
					R.drawable.moa_tab_im_selected, new IMChatFragment()) };

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainTabbarFragment = this;
		View view = inflater.inflate(com.quaralia.resource.R.layout.frm_maintabbarlayout, null);
		// Weight 1 on every item gives each tab an equal share of the bar.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		LinearLayout ll = (LinearLayout) view.findViewById(com.quaralia.resource.R.id.llTabbar);
		// One item view per model, so the bar's children line up with the tabModels indexes.
		for (int i = 0; i < tabModels.length; i++) {
			ll.addView(inflater.inflate(com.quaralia.resource.R.layout.frm_tabitem, null), lp);
		}
		tabbar = new FrmTabbar(ll, tabModels);
		tabbar.setSelectedColor(getResources().getColor(R.color.tab_bg));
		tabbar.setTabbarListener(this);
		tabbar.create();
		// The apps tab (index 1) opens first, both as content and as the highlighted icon.
		setDefaultIndex(1);
		return view;
	}


	private void setDefaultIndex(int index) {
		setItem(index);
		tabbar.changeSelectedIcon(index);
	}

	public void changeTips(int index, String value) {
		tabbar.setItemTipsValue(index, value);
	}

	public void setItem(int index) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// Adding an already-added fragment instance throws IllegalStateException, so only the
		// first call for a tab adds it. The class-name tag is what tabbarItemClickListener later
		// looks up.
		if (!tabModels[index].fragment.isAdded()) {// 通过下标取出存储的Fragment
			transaction.add(com.quaralia.resource.R.id.frgContent, tabModels[index].fragment,
					tabModels[index].fragment.getClass().getName());
			transaction.commit();
		}
	}

	@Override
	public void tabbarItemClickListener(int index) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		Fragment fragment = getFragmentManager().findFragmentByTag(
				tabModels[index].fragment.getClass().getName());
		// Null means this tab was never added, so setItem adds it in its own committed
		// transaction.
		if (fragment == null) {
			setItem(index);
		} else {
			transaction.show(fragment);
		}
		// Every other tab that has been added is hidden rather than removed, so its view and state
		// survive the switch.
		for (int i = 0; i < tabModels.length; i++) {
			if (i != index) {
				Fragment otherFragment = getFragmentManager().findFragmentByTag(
						tabModels[i].fragment.getClass().getName());
				if (otherFragment != null) {
					transaction.hide(otherFragment);
				}
			}
		}
		// Commits the show and all the hides together.
		transaction.commit();
	}


}
