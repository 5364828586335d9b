/*
 * Maps the group name "pal" to ARouter$$Group$$pal, whose loadInto adds that group's one route
 * when it is called.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pal implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pal", ARouter$$Group$$pal.class);
  }
}
