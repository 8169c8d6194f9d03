/*
 * Robolectric tests that launch activities from the webloader package and the project list
 * activity, then check the URLs their WebViews are asked to load, the file download flow, and the
 * hand-off from the init screen to the web loader. The helper web builds a fresh activity for each
 * check. Each check therefore sees the config values set through FrmDBService before it, so the
 * order of the setConfigValue calls decides which URL each assertion expects.
 */
package com.quaralia.njjh.myproject;

import com.quaralia.AppTestBase;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.resource.R;
import com.quaralia.webloader.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.quaralia.njjh.leavemessage.NJJH_LeaveMessageListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NJJH_MyProjectListActivityTest extends AppTestBase {

    /**
     * Runs create, start and resume with PAGE_TITLE and PAGE_URL extras, then returns the WebView
     * so that its Robolectric shadow can report the last URL it was asked to load.
     */
    private <T extends BaseWebLoader> WebView web(Class<T> c, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("PAGE_TITLE", "我的项目").putExtra("PAGE_URL", url);
        return (WebView) Robolectric.buildActivity(c, i).setup().get().findViewById(R.id.wvWebLoader);
    }

    @Test
    public void projectsOfStaffAndOwnerAndTheirDownloads() throws Exception {
        // The query ends with an empty UserGuid value. The assertions below expect the activity to
        // append a value to it; for example, with user guid u-002 the expected URL is list +
        // "u-002".
        String list = server.url() + "/project/list.html?UserGuid=";
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-002");
        String page = fetch(shadowOf(web(NJJH_MyProjectListActivity.class, list)).getLastLoadedUrl(), null);
        assertTrue(page.contains("科技园办公楼") && !page.contains("滨江花园二期"));

        // Owner mode with an owner URL configured: the expected URL is still the list URL with the
        // staff user's guid appended, not the owner URL.
        FrmDBService.setConfigValue("isowner", "1");
        FrmDBService.setConfigValue("ownerurl", "/project/owner");
        assertEquals(list + "u-002", shadowOf(web(NJJH_MyProjectListActivity.class, list)).getLastLoadedUrl());
        // 未配置业主地址：示例页带业主的登录名，不带密码（WebView替身只记下地址）
        FrmDBService.setConfigValue("ownerurl", "");
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", "赵业主");
        FrmDBService.setConfigValue("MOAConfigKeys_Psw", "13900000009");
        assertTrue(shadowOf(web(NJJH_MyProjectListActivity.class, list)).getLastLoadedUrl().endsWith("?UserGuid=赵业主&IsOwner=Y"));

        // A plain BaseWebLoader page is used only for its download listener. Firing that listener
        // with a percent-encoded file name is expected to start NJJH_DownloadFileActivity, and the
        // next line reads the intent it was started with.
        WebView wv = web(BaseWebLoader.class, server.url() + "/web/notice.html");
        shadowOf(wv).getDownloadListener().onDownloadStart(server.url() + "/files/%E9%AA%8C%E6%94%B6%E6%B8%85%E5%8D%95.txt", "", "", "application/octet-stream", 9);
        Intent down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The download activity is expected to finish during setup, so the toast and the saved
        // file under CLASSITFY are polled afterwards.
        assertTrue(Robolectric.buildActivity(NJJH_DownloadFileActivity.class, down).setup().get().isFinishing());
        File f = new File(AppUtil.getStoragePath() + "/CLASSITFY/验收清单.txt");
        waitFor(() -> ("下载完成：" + f.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").startsWith("1. 消防验收"));

        // The same intent is reused with a URL the test expects to fail, so the check is a failure
        // toast and no file left behind.
        down.putExtra("DownloadUrl", server.url() + "/files/none.txt").putExtra("FileName", "none.txt");
        Robolectric.buildActivity(NJJH_DownloadFileActivity.class, down).setup();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(AppUtil.getStoragePath() + "/CLASSITFY/none.txt").exists());
    }

    @Test
    public void initOpensTheWebLoader() {
        FrmDBService.setConfigValue("FrmConfigKeys_WebLoaderPageUrl", server.url() + "/web/notice.html");
        BaseInitActivity init = Robolectric.buildActivity(BaseInitActivity.class).setup().get();
        // Runs main-looper tasks due within one second, so the init screen must hand off within
        // that time for getNextStartedActivity to see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(init).getNextStartedActivity();
        assertTrue(init.isFinishing() && next.hasExtra("navigationNoBackButton") && next.hasExtra("showLoadProgress"));
        assertEquals(server.url() + "/web/notice.html", next.getStringExtra("PAGE_URL"));
        // The navigationNoBackButton extra is overwritten with true before launch, so the back
        // button is expected to be GONE. The title is expected to be 登录 even though no PAGE_TITLE
        // extra is given.
        BaseWebLoader web = Robolectric.buildActivity(BaseWebLoader.class, next.putExtra("navigationNoBackButton", true)).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.btnWebBack).getVisibility());
        assertEquals("登录", text(web, R.id.tvWebTitle));
        assertFalse(Robolectric.buildActivity(LocalPageDemoActivity.class).setup().get().isFinishing());
    }
}
