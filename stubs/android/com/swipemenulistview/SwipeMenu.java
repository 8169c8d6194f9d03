// Stand-in for the vendored SwipeMenuListView library (package com.swipemenulistview), written from
// its callers (IMChatFragment, NJJH_LeaveMessageListActivity). A row's menu: the items SwipeMenuCreator adds.
package com.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void removeAllItem() {
        items.clear();
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
