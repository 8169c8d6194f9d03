/*
 * Checks the server for a client build whose version differs from the installed version name and
 * offers to download that APK into the app's update folder. updateActionDeal starts a
 * FrmUpdateRequestor whose result arrives in refresh. A null result or a matching version runs the
 * optional NewestDeal callback instead. The update XML and APK addresses are built from the
 * platform URL and app GUID in MOABaseInfo, and the local file is named after the remote version.
 */
package com.quaralia.frame.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.IOException;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.EpointDownloader;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.model.FrmUpdateModel;
import com.quaralia.frame.task.FrmUpdateRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 
 * 检测更新的Action
 *
 */
public class FrmUpdateAction {
	
	//获得更新地址
	public static String getUpdateUrl()
	{
		return String.format("%s/mobileconfig/updateclient/%s/update_androidphone.xml", MOABaseInfo.getPlatformURL(),MOABaseInfo.getAppGuid());
	}
	
	//获得程序版本号
	public static String getAppVersion()
	{	
		return PhoneHelp.getVersionName(AppUtil.getApplicationContext());
	}
	
	//获得APK文件地址
	public static String getUpdateAPKURL()
	{
		return String.format("%s/mobileconfig/updateclient/%s/android_phone.apk", MOABaseInfo.getPlatformURL(),MOABaseInfo.getAppGuid());
	}
	
	public static String getUpdateFilePath(String version)
	{
		// Example: version 2.1 gives <storage>/update/updateV2.1.apk.
		return AppUtil.getStoragePath() + "/update/updateV" + version + ".apk";
	}
	
	//判断更新文件是否位于更新目录内
	private static boolean isInUpdateFolder(String filePath)
	{
		try {
			// Both paths are canonicalised, so ".." segments in the version string can't resolve
			// outside the folder. Appending the separator stops a sibling such as "update2" from
			// matching the prefix.
			String base = new File(AppUtil.getStoragePath() + "/update").getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	//下载更新文件处理方式
	public static void updateActionDeal(final Activity activity, final NewestDeal newestDeal){
		FrmUpdateRequestor requestor = new FrmUpdateRequestor();
		requestor.refreshHandler = new BaseRequestor.RefreshHandler(){
			@Override
			public void refresh(Object obj) {
				if(obj != null){
					final FrmUpdateModel updateModel = (FrmUpdateModel)obj;
					String localVersion = getAppVersion();
					//有新版本
					if(!localVersion.equals(updateModel.version))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					    builder.setMessage(updateModel.updateinfo);
					    builder.setTitle("新版本V" + updateModel.version);
					    
					    builder.setPositiveButton("下载",new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								//下载更新文件
								String filePath = FrmUpdateAction.getUpdateFilePath(updateModel.version);
								// If the path resolves outside the update folder, the download is
								// abandoned without any message.
								if (!isInUpdateFolder(filePath)) {
									return;
								}
								EpointDownloader downloader = new EpointDownloader(activity, FrmUpdateAction.getUpdateAPKURL(), filePath);
								downloader.start();
							}
					    	
					    });
					    
					    builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								
							}
					    	
					    });
					    
					    builder.create().show();
					    
					}else
					{
						// NewestDeal is optional and runs only when no update dialog is shown.
						if(newestDeal != null){
							newestDeal.deal();
						}
					}
				}else
				{
					if(newestDeal != null){
						newestDeal.deal();
					}
				}
			}
		};
		requestor.start();
	}

	public interface NewestDeal {
		public void deal();
	}
}
