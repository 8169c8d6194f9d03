/*
 * Screen with no layout of its own. On creation it reads the file name and download URL from the
 * launching intent, passes them to MOADownLoadAction, logs both values and closes itself.
 */
package com.quaralia.njjh.myproject;

import android.os.Bundle;
import android.util.Log;

import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class NJJH_DownloadFileActivity extends MOABaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toDownload();
    }

    void toDownload() {
        String fileName=getIntent().getStringExtra("FileName");

        String DownloadUrl = getIntent().getStringExtra("DownloadUrl");
        new MOADownLoadAction(this).download(DownloadUrl, fileName, "CLASSITFY", false);
        Log.i("dana", "DownloadUrl="+DownloadUrl);
        Log.i("dana", "fileName="+fileName);
        // Closes as soon as the download call returns, so the user never sees this activity.
        this.finish();


    }

}
