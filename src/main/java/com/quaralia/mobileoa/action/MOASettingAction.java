/*
 * Builds the rows of a settings screen as SetItem objects. Each row gets a Chinese label, a null
 * second argument and a click callback. initSetItem returns the full eight-row list and
 * initYZSetItem a shorter five-row list. Callbacks start other activities, run the update check or
 * call back into the host activity. Some rows get tips text (last sync time, disk cache size,
 * version) computed once while the list is built, so a list built earlier keeps the old values.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.action.FrmUpdateAction.NewestDeal;
import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOASecuritySettingActivity;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.actys.MOASettingMessagePushActivity;
import com.quaralia.mobileoa.actys.MOAThemeSetActivity;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.mobileoa.model.SetItem.SetItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置action
 *
 */
public class MOASettingAction {
    /**
     * Host used as the Intent context and the startActivity target in every callback, held for the
     * whole life of this object.
     */
    Activity activity;

    public MOASettingAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rows appear in the order they are added here. The sync and cache rows cast the host to
     * MOASettingActivity when clicked, so this list needs that activity as its host.
     */
    public List<SetItem> initSetItem() {
        List<SetItem> itemList = new ArrayList<>();

        //消息推送
        SetItem pushItem = new SetItem("消息推送", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, MOASettingMessagePushActivity.class);
                activity.startActivity(intent);

            }
        });
        itemList.add(pushItem);

        //主题设置
        SetItem themeItem = new SetItem("主题设置", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, MOAThemeSetActivity.class);
                activity.startActivity(intent);

            }
        });
        itemList.add(themeItem);

        //安全设置
        SetItem securityItem = new SetItem("安全设置", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, MOASecuritySettingActivity.class);
                activity.startActivity(intent);
            }
        });
        itemList.add(securityItem);

        //数据同步
        SetItem synDataItem = new SetItem("数据同步", null, new SetItemClickListener() {

            @Override
            public void click() {
                // If the host is any other Activity, this cast throws ClassCastException when the
                // row is clicked, not when the list is built.
                MOASettingActivity settingActivity = (MOASettingActivity) activity;
                settingActivity.synDataAndShowWaitUI();
            }
        });
        // The stored config value for "Key_Syn_Time" is shown as the tip unchanged. It is read
        // only here, so the tip keeps this value until the list is built again.
        String syntime = FrmDBService.getConfigValue("Key_Syn_Time");
        synDataItem.tips = syntime;
        itemList.add(synDataItem);

        //缓存清理
        SetItem cleanCacheItem = new SetItem("缓存清理", null, new SetItemClickListener() {

            @Override
            public void click() {
                // Clears the disk cache of the shared ImageLoader instance, then shows a toast and
                // asks the host to run updateCache, in that order.
                ImageLoader.getInstance().clearDiskCache();

                EpointToast.showShort(activity, "清理完成");
                MOASettingActivity settingActivity = (MOASettingActivity) activity;
                settingActivity.updateCache();
            }
        });
        // getDirSize's result is cast to long, which drops any fraction. It is then multiplied by
        // 1024, treating the value as kilobytes, and FormatFileSize formats the resulting bytes.
        // For example, 2048 becomes 2,097,152 before formatting.
        long diskCacheSize = (long) IOHelp.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        diskCacheSize *= 1024;
        String size = MOANetDiskAction.FormatFileSize(diskCacheSize);
        cleanCacheItem.tips = size;
        itemList.add(cleanCacheItem);

        // 意见反馈
        SetItem feedBackItem = new SetItem("意见反馈", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, FrmInputActivity.class);
                activity.startActivity(intent);
            }
        });
        itemList.add(feedBackItem);

        //软件更新
        SetItem updateItem = new SetItem("软件更新", null, new SetItemClickListener() {

            @Override
            public void click() {
                // The update flow is handed a NewestDeal whose only job is a "already the newest
                // version" toast. When deal() runs is decided inside FrmUpdateAction.
                FrmUpdateAction.updateActionDeal(activity, new NewestDeal() {

                    @Override
                    public void deal() {
                        EpointToast.showShort(activity, "当前已经是最新版本");
                    }
                });
            }
        });
        // Tip is a fixed prefix followed by the version name that PhoneHelp reads for this
        // activity.
        String versionName = "当前版本V" + PhoneHelp.getVersionName(activity);
        updateItem.tips = versionName;
        itemList.add(updateItem);

        //关于
        SetItem aboutItem = new SetItem("关于", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, MOAAboutActivity.class);
                activity.startActivity(intent);
            }
        });
        itemList.add(aboutItem);

        return itemList;
    }

    /**
     * Reduced list without the push, sync and cache rows. No callback here casts the host, so any
     * Activity works. Feedback is placed before security, unlike the full list.
     */
    public List<SetItem> initYZSetItem() {
        List<SetItem> itemList = new ArrayList<>();

        //主题设置
        SetItem themeItem = new SetItem("主题设置", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, MOAThemeSetActivity.class);
                activity.startActivity(intent);

            }
        });
        itemList.add(themeItem);

        // 意见反馈
        SetItem feedBackItem = new SetItem("意见反馈", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, FrmInputActivity.class);
                activity.startActivity(intent);
            }
        });
        itemList.add(feedBackItem);

        //安全设置
        SetItem securityItem = new SetItem("安全设置", null, new SetItemClickListener() {

            @Override
            public void click() {
                Intent intent = new Intent(activity, MOASecuritySettingActivity.class);
                activity.startActivity(intent);
            }
        });
        itemList.add(securityItem);

        //软件更新
        SetItem updateItem = new SetItem("软件更新", null, new SetItemClickListener() {

            @Override
            public void click() {
                // Same update handling as the full list, including the toast-only NewestDeal
                // callback.
                FrmUpdateAction.updateActionDeal(activity, new NewestDeal() {

                    @Override
                    public void deal() {
                        EpointToast.showShort(activity, "当前已经是最新版本");
                    }
                });
            }
        });
        // Same version tip as the full list, computed once here.
        String versionName = "当前版本V" + PhoneHelp.getVersionName(activity);
        updateItem.tips = versionName;
        itemList.add(updateItem);

        //关于
        SetItem aboutItem = new SetItem("关于", null, new SetItemClickListener() {

            @Override
            public void click() {
                // The About row is added last in both lists.
                Intent intent = new Intent(activity, MOAAboutActivity.class);
                activity.startActivity(intent);
            }
        });
        itemList.add(aboutItem);

        return itemList;
    }


}
