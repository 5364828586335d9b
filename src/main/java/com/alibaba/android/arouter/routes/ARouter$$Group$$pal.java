/*
 * Adds the single pal screen, PalUserInfoActivity, to the route table as an ACTIVITY route in
 * group "pal", the name under which the pal root lists this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity;

import java.util.Map;

public class ARouter$$Group$$pal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pal/palUserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PalUserInfoActivity.class, "/pal/paluserinfoactivity", "pal", null, -1, -2147483648));
  }
}
