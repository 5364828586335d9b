/*
 * Loads six screens of the mine module into the route table, all as ACTIVITY routes in group
 * "mine" with no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallavel.youfushejiao.mine.ui.BangFriendSearchActivity;
import com.jallavel.youfushejiao.mine.ui.MineAlbumActivity;
import com.jallavel.youfushejiao.mine.ui.MineAlbumMainActivity;
import com.jallavel.youfushejiao.mine.ui.MinePrivilegeActivity;
import com.jallavel.youfushejiao.mine.ui.MineWalletActivity;
import com.jallavel.youfushejiao.mine.ui.SearchCriteriaActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  /**
   * loadInto only adds entries and keeps no state, so calling it again rewrites the same six keys
   * with new RouteMeta objects.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument repeats the first path segment. Keep the two equal when adding a route
    // here, since the mine root lists this class under the group name "mine".
    atlas.put("/mine/bangFriendSearchActivity", RouteMeta.build(RouteType.ACTIVITY, BangFriendSearchActivity.class, "/mine/bangfriendsearchactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/mineAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, MineAlbumActivity.class, "/mine/minealbumactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/mineAlbumMainActivity", RouteMeta.build(RouteType.ACTIVITY, MineAlbumMainActivity.class, "/mine/minealbummainactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/minePrivilegeActivity", RouteMeta.build(RouteType.ACTIVITY, MinePrivilegeActivity.class, "/mine/mineprivilegeactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/mineWalletActivity", RouteMeta.build(RouteType.ACTIVITY, MineWalletActivity.class, "/mine/minewalletactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/searchCriteriaActivity", RouteMeta.build(RouteType.ACTIVITY, SearchCriteriaActivity.class, "/mine/searchcriteriaactivity", "mine", null, -1, -2147483648));
  }
}
