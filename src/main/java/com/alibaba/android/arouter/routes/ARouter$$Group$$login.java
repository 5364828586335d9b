/*
 * Registers the two login screens as ACTIVITY routes in group "login", keyed by their mixed-case
 * paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallavel.youfushejiao.ui.login.LoginActivity;
import com.jallavel.youfushejiao.ui.login.LoginSplashActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups in this map are case-sensitive, so a caller must pass "/login/loginActivity" exactly
    // as keyed here, not the lower-case path given to build.
    atlas.put("/login/loginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, -2147483648));
    atlas.put("/login/loginSplashActivity", RouteMeta.build(RouteType.ACTIVITY, LoginSplashActivity.class, "/login/loginsplashactivity", "login", null, -1, -2147483648));
  }
}
