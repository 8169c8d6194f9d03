// Stand-in for the DianJu handwriting/PDF SDK view, written from its caller (MOADianJuAction):
// draws the user's strokes, sends a message to the handler a moment after writing stops, and
// hands the strokes back as text. getLicOnline is the SDK's licence server call: it always refuses.
package com.dianju.showpdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class DJContentView extends View implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final StringBuilder nodes = new StringBuilder();
    private Handler handler;
    private final Handler timer = new Handler();

    public DJContentView(Context context, boolean editable, int width, int height, int type) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setBackgroundColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        setPenProp(8, 0);
    }

    public void setPenProp(int width, int color) {
        paint.setStrokeWidth(width);
        paint.setColor(color == 0 ? Color.BLACK : color);
    }

    // 授权服务：本替身一律拒绝
    public String getLicOnline(String url, String userId) throws IOException {
        return "false";
    }

    public void setMyhandler(Handler handler) {
        this.handler = handler;
    }

    public void login(String userName, int type, String psw) {
    }

    public void setValue(String key, String value) {
    }

    public String getNodes() {
        return nodes.toString();
    }

    public void undoAll(boolean all) {
        path.reset();
        nodes.setLength(0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                timer.removeCallbacks(this);
                path.moveTo(x, y);
                nodes.append(nodes.length() > 0 ? ";" : "").append(x).append(',').append(y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                nodes.append(' ').append(x).append(',').append(y);
                break;
            case MotionEvent.ACTION_UP:
                // 停笔一秒视为写完一个字
                timer.postDelayed(this, 1000);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void run() {
        if (handler != null && nodes.length() > 0) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
