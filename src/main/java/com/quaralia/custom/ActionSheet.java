/*
 * Bottom-anchored menu dialog built entirely in code. Callers add item titles, set a listener and
 * a cancel title if they want them, and then call showMenu. showMenu reads colors and drawables
 * from the caller's theme, builds one button per item plus a cancel button, and shows the dialog
 * at the bottom of the screen. Each button carries its list position as a tag, with -1 marking
 * cancel, and one shared click handler dismisses the dialog and reports only non-negative
 * positions. Items must be added before showMenu, because the layout is built only at that point.
 */
package com.quaralia.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quaralia.resource.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部弹出菜单，外观取自当前主题（ActionSheetStyleIOS7）的 ActionSheet 属性
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    /**
     * Receives the zero-based position of the tapped item; cancel taps never reach it.
     */
    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private String cancelTitle = "取消";
    /**
     * Item titles in display order; a title's list index is the position reported to the listener.
     */
    private List<String> items = new ArrayList<String>();
    private MenuItemClickListener listener;
    /**
     * Context passed in by the caller; its theme supplies the styled attributes, while the views
     * are built from the dialog's own context.
     */
    private Context context;

    public ActionSheet(Context context) {
        // Translucent theme with no title bar, so only the built menu shows over the caller's
        // screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public void setCancelButtonTitle(String title) {
        cancelTitle = title;
    }

    /**
     * Appends in argument order; repeated calls keep adding titles, and duplicates are kept.
     */
    public void addItems(String... titles) {
        Collections.addAll(items, titles);
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void showMenu() {
        Context ctx = getContext();
        // Reads the ActionSheet attributes from the caller's theme; unset drawables come back null
        // and unset colors fall back to the defaults given below.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, 0, 0);
        Drawable bg = a.getDrawable(R.styleable.ActionSheet_asBackground);
        Drawable itemBg = a.getDrawable(R.styleable.ActionSheet_asItemBackground);
        Drawable cancelBg = a.getDrawable(R.styleable.ActionSheet_asCancelBackground);
        int itemColor = a.getColor(R.styleable.ActionSheet_asItemTextColor, Color.rgb(30, 110, 200));
        int cancelColor = a.getColor(R.styleable.ActionSheet_asCancelTextColor, Color.RED);
        // Recycled once every value has been read, because the TypedArray must not be used after
        // this.
        a.recycle();
        // 8dp converted to pixels (density 2.0 gives 16 px); it is used both as the padding and as
        // the gap above the cancel button.
        int pad = (int) (8 * ctx.getResources().getDisplayMetrics().density);

        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(pad, pad, pad, pad);
        // Without a themed background, half-transparent black is used.
        ll.setBackground(bg != null ? bg : new ColorDrawable(0x80000000));
        for (int i = 0; i < items.size(); i++) {
            // Item buttons get a 1 px top margin, which leaves thin separators between them; the
            // cancel button gets the larger pad gap.
            ll.addView(button(items.get(i), i, itemBg, itemColor, 1));
        }
        // Tag -1 marks the cancel button, so onClick dismisses without calling the listener.
        ll.addView(button(cancelTitle, -1, cancelBg, cancelColor, pad));

        setContentView(ll);
        Window w = getWindow();
        // The window is pinned to the bottom and stretched to full width, and its height follows
        // the buttons.
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * Builds one full-width button. index goes into the tag that onClick reads, and topMargin is
     * in pixels.
     */
    private Button button(String title, int index, Drawable bg, int color, int topMargin) {
        Button b = new Button(getContext());
        b.setText(title);
        b.setTextColor(color);
        if (bg != null) {
            // Each button gets its own copy of the drawable, so press-state changes on one button
            // don't show on the others that share the theme drawable.
            b.setBackground(bg.getConstantState().newDrawable());
        }
        b.setTag(index);
        b.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        b.setLayoutParams(lp);
        return b;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first on every tap, cancel included, and only then runs the listener.
        dismiss();
        int index = (Integer) v.getTag();
        // A negative tag is the cancel button; if no listener is set, the tap only closes the
        // menu.
        if (index >= 0 && listener != null) {
            listener.onItemClick(index);
        }
    }
}
