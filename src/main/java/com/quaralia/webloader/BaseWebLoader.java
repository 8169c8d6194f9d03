/*
 * Shows a web page in an activity set up by intent extras: PAGE_URL is loaded, PAGE_TITLE fills
 * the header, navigationNoBackButton hides the back button and showLoadProgress, which defaults to
 * true, controls the progress bar. The chrome client drives the bar from page progress. A download
 * started by the page goes to NJJH_DownloadFileActivity with a file name guessed from the URL and
 * headers. Back presses step through the page history before the activity closes.
 */
package com.quaralia.webloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.frame.zxjg.R;
import com.quaralia.njjh.myproject.NJJH_DownloadFileActivity;

/**
 * 网页加载页：PAGE_URL 地址，PAGE_TITLE 标题，navigationNoBackButton 不显示返回按钮，showLoadProgress 显示加载进度
 */
public class BaseWebLoader extends Activity {
    protected WebView wv;
    TextView tvTitle;
    ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webloader);
        tvTitle = (TextView) findViewById(R.id.tvWebTitle);
        pbLoad = (ProgressBar) findViewById(R.id.pbWebLoad);
        wv = (WebView) findViewById(R.id.wvWebLoader);
        View back = findViewById(R.id.btnWebBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent.getBooleanExtra("navigationNoBackButton", false)) {
            back.setVisibility(View.GONE);
        }
        // Read once and captured as a final for the listener below; unless the caller passes
        // false, the bar is shown.
        final boolean showProgress = intent.getBooleanExtra("showLoadProgress", true);
        wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoad.setProgress(newProgress);
                // The bar hides once loading completes: at 60 it is visible, at 100 it is gone,
                // and with showProgress false it stays hidden at every value.
                pbLoad.setVisibility(showProgress && newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // 网页中的附件交给下载页
        wv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent down = new Intent(BaseWebLoader.this, NJJH_DownloadFileActivity.class);
                // The name comes from the Content-Disposition header when it gives one, otherwise
                // from the URL; no MIME type is passed to help the guess.
                down.putExtra("FileName", URLUtil.guessFileName(url, contentDisposition, null));
                down.putExtra("DownloadUrl", url);
                startActivity(down);
            }
        });
        // A missing PAGE_TITLE passes null, which leaves the title empty.
        setNavigationBarTitle(intent.getStringExtra("PAGE_TITLE"));
        String url = intent.getStringExtra("PAGE_URL");
        // Without PAGE_URL nothing is loaded here.
        if (url != null) {
            wv.loadUrl(url);
        }
    }

    public void setNavigationBarTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Each press goes back one page in the WebView history, and the activity closes only when
        // no earlier page is left.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
