/*
 * The app's host here (run.sh): starts the stand-in server, points the platform setting at it and runs the app
 * under Robolectric from MOAInitActivity as a user would, printing each screen's texts and writing a PNG of it.
 */
package com.quaralia.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.actys.MOAInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    private int shot;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        FrmDBService.setConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS, server.url());
        FrmDBService.setConfigValue(MOAConfigKeys.MQTT_URI, "tcp://127.0.0.1:1883");
        Activity init = show(Robolectric.buildActivity(MOAInitActivity.class).setup().get());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Activity login = next(init);
        next(login);
        ((EditText) login.findViewById(com.quaralia.resource.R.id.etLoginId)).setText(System.getProperty("run.user", "zhangsan"));
        ((EditText) login.findViewById(com.quaralia.resource.R.id.etPsw)).setText(System.getProperty("run.password", "111111"));
        login.findViewById(com.quaralia.resource.R.id.btLogin).performClick();
        waitForNextScreen();
        Activity main = next(login);
        // 系统启动主页请求的推送服务
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(FrmMqttService.class, service).create().startCommand(0, 1);
        }
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) main.findViewById(com.quaralia.resource.R.id.llTabbar);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show(main);
        }
        server.stop();
    }

    private void waitForNextScreen() throws Exception {
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            System.out.println("[run] no next screen from " + from.getClass().getSimpleName());
            return from;
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return show(a);
    }

    private Activity show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[run] screen " + a.getClass().getSimpleName() + ":" + texts);
        File dir = new File("target/run");
        dir.mkdirs();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[run] picture " + png.getPath());
        return a;
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
