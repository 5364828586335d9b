/*
 * Wraps one shared Gson to turn objects into JSON and JSON back into beans, typed lists and maps.
 * It also turns a bean's non-null fields into a map by reflection.
 */
package com.jallavel.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson 工具类
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    /**
     * 对象转成 json 字符串
     */
    public static String gsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 字符串转成 bean
     */
    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * json 字符串转成 list
     */
    public static <T> List<T> gsonToList(String gsonString, Class<T> cls) {
        // The runtime type List<cls> makes the elements real cls instances, whereas a raw List
        // type would give maps instead.
        return gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * json 字符串转成 map
     */
    public static Map<String, Object> GsonToMaps(String gsonString) {
        // Values typed Object follow Gson's defaults, so every JSON number becomes a Double:
        // {"a":1} gives a = 1.0.
        return gson.fromJson(gsonString, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * bean 转成 map：字段名为 key，值保持原类型，null 值不放入
     */
    public static HashMap<String, Object> transBean2AnyMap(Object bean) {
        HashMap<String, Object> map = new HashMap<>();
        // Walks the bean's class and then each superclass, stopping before Object.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    // Subclasses are visited first, so when a superclass field has the same name,
                    // the subclass value is kept.
                    if (value != null && !map.containsKey(field.getName())) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
