// Stand-in for the haibison lock pattern library screen, written from its callers: the user taps
// dots of a 3x3 grid and confirms. Compare mode returns RESULT_OK on a match, RESULT_FAILED after
// too many wrong tries, RESULT_CANCELED on back or "forgot"; create mode asks twice and returns
// RESULT_OK with the pattern (char[]) in EXTRA_PATTERN.
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class LockPatternActivity extends Activity implements View.OnClickListener {
    public static final String ACTION_COMPARE_PATTERN = "haibison.android.lockpattern.COMPARE";
    public static final String ACTION_CREATE_PATTERN = "haibison.android.lockpattern.CREATE";
    public static final String EXTRA_PATTERN = "EXTRA_PATTERN";
    public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
    static final int MAX_RETRIES = 5;

    private boolean compare;
    private char[] expected;
    private final StringBuilder input = new StringBuilder();
    private final Button[] dots = new Button[9];
    private TextView tvInfo;
    private Button btOk;
    private int retries;

    public static Intent newIntentToComparePattern(Context context, char[] pattern) {
        return new Intent(ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class)
                .putExtra(EXTRA_PATTERN, pattern);
    }

    public static Intent newIntentToCreatePattern(Context context) {
        return new Intent(ACTION_CREATE_PATTERN, null, context, LockPatternActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compare = ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
        if (compare) {
            expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        tvInfo = new TextView(this);
        tvInfo.setGravity(Gravity.CENTER);
        root.addView(tvInfo);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 3; r++) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER);
            for (int c = 0; c < 3; c++) {
                Button b = new Button(this);
                b.setTag((char) ('1' + r * 3 + c));
                b.setOnClickListener(this);
                dots[r * 3 + c] = b;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 4, size / 4, size / 4, size / 4);
                row.addView(b, lp);
            }
            root.addView(row);
        }
        btOk = new Button(this);
        btOk.setText("确定");
        btOk.setOnClickListener(this);
        root.addView(btOk);
        if (compare) {
            Button btForgot = new Button(this);
            btForgot.setText("忘记手势密码");
            btForgot.setTag("forgot");
            btForgot.setOnClickListener(this);
            root.addView(btForgot);
        }
        setContentView(root);
        reset(compare ? "请绘制手势密码" : "请绘制新的手势密码（至少4个点）");
    }

    private void reset(String info) {
        input.setLength(0);
        tvInfo.setText(info);
        for (Button b : dots) {
            b.setEnabled(true);
            b.setBackgroundColor(Color.LTGRAY);
        }
    }

    @Override
    public void onClick(View v) {
        if ("forgot".equals(v.getTag())) {
            // Forgot gives RESULT_CANCELED in this stub, whereas the library's forgot button gives
            // its own result code, RESULT_FORGOT_PATTERN.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == btOk) {
            // A pattern is checked only when OK is tapped here, whereas the library in compare
            // mode checks it as soon as the finger lifts.
            confirm(input.toString().toCharArray());
        } else {
            input.append((char) (Character) v.getTag());
            v.setEnabled(false);
            v.setBackgroundColor(Color.rgb(30, 110, 200));
        }
    }

    private void confirm(char[] pattern) {
        if (compare) {
            if (Arrays.equals(pattern, expected)) {
                setResult(RESULT_OK);
                finish();
            } else if (++retries >= MAX_RETRIES) {
                setResult(RESULT_FAILED);
                finish();
            } else {
                reset("手势密码错误，还可尝试" + (MAX_RETRIES - retries) + "次");
            }
        } else if (pattern.length < 4) {
            reset("至少连接4个点，请重新绘制");
        } else if (expected == null) {
            expected = pattern;
            reset("请再次绘制以确认");
        } else if (Arrays.equals(pattern, expected)) {
            // The raw digits of the tapped dots are returned here, whereas the library by default
            // returns a hash of the pattern.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern));
            finish();
        } else {
            expected = null;
            reset("两次绘制不一致，请重新绘制新的手势密码");
        }
    }
}
