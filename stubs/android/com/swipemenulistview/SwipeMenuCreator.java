// Stand-in for the vendored SwipeMenuListView library (package com.swipemenulistview), written from
// its callers (IMChatFragment, NJJH_LeaveMessageListActivity).
package com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
