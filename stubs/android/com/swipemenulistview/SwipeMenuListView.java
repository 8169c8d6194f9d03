// Stand-in for the vendored SwipeMenuListView library (package com.swipemenulistview), written from
// its callers (IMChatFragment, NJJH_LeaveMessageListActivity). A ListView that shows a row's menu at the row's right end after a swipe to the left or a long
// press, and reports the tapped item's index.
package com.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView implements AdapterView.OnItemLongClickListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private float downX, downY;
    private PopupWindow pop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press opens the row's menu in this stub, while the public SwipeMenuListView
        // library opens it only when the row is swiped to the left.
        return showMenu(position - getHeaderViewsCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = downX - ev.getX();
            if (dx > getWidth() / 4 && dx > 2 * Math.abs(ev.getY() - downY)
                    && showMenu(pointToPosition((int) downX, (int) downY) - getHeaderViewsCount())) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean showMenu(final int position) {
        if (creator == null || position < 0 || getAdapter() == null
                || position >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu();
        creator.create(menu);
        LinearLayout ll = new LinearLayout(getContext());
        int w = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.title);
            tv.setTextSize(item.titleSize);
            tv.setTextColor(item.titleColor);
            tv.setBackground(item.background);
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            ll.addView(tv, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            w += item.width;
        }
        // The menu here is a PopupWindow laid over the row's right end, whereas the library slides
        // the row's own content aside to show the menu inside the row.
        pop = new PopupWindow(ll, w, row.getHeight(), true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        pop.showAsDropDown(row, row.getWidth() - w, -row.getHeight());
        return true;
    }
}
