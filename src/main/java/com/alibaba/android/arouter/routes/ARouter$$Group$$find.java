/*
 * Adds three find screens to the route table passed in, each as an ACTIVITY route in group "find"
 * under its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallavel.youfushejiao.find.ui.demand.YouFunDemandMineActivity;
import com.jallavel.youfushejiao.find.ui.friend.MineFriendCircleActivity;
import com.jallavel.youfushejiao.find.ui.friend.SomeOneFriendCircleActivity;

import java.util.Map;

public class ARouter$$Group$$find implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any entry already held under the same key, so running this again leaves one
    // route per path, not duplicates.
    atlas.put("/find/MineFriendCircleActivity", RouteMeta.build(RouteType.ACTIVITY, MineFriendCircleActivity.class, "/find/minefriendcircleactivity", "find", null, -1, -2147483648));
    atlas.put("/find/SomeOneFriendCircleActivity", RouteMeta.build(RouteType.ACTIVITY, SomeOneFriendCircleActivity.class, "/find/someonefriendcircleactivity", "find", null, -1, -2147483648));
    // Map keys are matched exactly, so this route is found only as
    // "/find/youFunDemandMineActivity", with its lower-case "y".
    atlas.put("/find/youFunDemandMineActivity", RouteMeta.build(RouteType.ACTIVITY, YouFunDemandMineActivity.class, "/find/youfundemandmineactivity", "find", null, -1, -2147483648));
  }
}
