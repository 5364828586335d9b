/*
 * Registers one ACTIVITY route in group "ui". Its target lives in the mine package, but the group
 * comes from the path's first segment, "ui", not from the package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallavel.youfushejiao.mine.ui.MakeFriendIntentionActivity;

import java.util.Map;

public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ui/makeFriendIntentionActivity", RouteMeta.build(RouteType.ACTIVITY, MakeFriendIntentionActivity.class, "/ui/makefriendintentionactivity", "ui", null, -1, -2147483648));
  }
}
