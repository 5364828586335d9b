/*
 * Fills the route table with four chat screens, each keyed by its path and built as an ACTIVITY
 * route in group "chat", the first path segment. The map key keeps mixed case, while the path
 * stored inside RouteMeta is all lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallavel.youfushejiao.chat.ui.FriendProfileActivity;
import com.jallavel.youfushejiao.chat.ui.contact.NewFriendDetailsActivity;
import com.jallavel.youfushejiao.chat.ui.group.AddChatFriendActivity;
import com.jallavel.youfushejiao.chat.ui.group.GroupFriendProfileActivity;

import java.util.Map;

public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // After the class come the stored path, the group, no parameter-type map, priority -1 and an
    // extra value equal to Integer.MIN_VALUE. The same trailing values repeat in every entry in
    // this file.
    atlas.put("/chat/contact/NewFriendDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, NewFriendDetailsActivity.class, "/chat/contact/newfrienddetailsactivity", "chat", null, -1, -2147483648));
    atlas.put("/chat/groupui/GroupFriendProfileActivity", RouteMeta.build(RouteType.ACTIVITY, GroupFriendProfileActivity.class, "/chat/groupui/groupfriendprofileactivity", "chat", null, -1, -2147483648));
    atlas.put("/chat/ui/FriendProfileActivity", RouteMeta.build(RouteType.ACTIVITY, FriendProfileActivity.class, "/chat/ui/friendprofileactivity", "chat", null, -1, -2147483648));
    atlas.put("/chat/ui/group/AddChatFriendActivity", RouteMeta.build(RouteType.ACTIVITY, AddChatFriendActivity.class, "/chat/ui/group/addchatfriendactivity", "chat", null, -1, -2147483648));
  }
}
