/*
 * Logged in means the stored login flag is true and getUserId returns non-null.
 */
@file:JvmName("UserExtKt")

package com.jallavel.common

import com.jallavel.common.utils.SPUtil

fun isLogin():Boolean{
    return  SPUtil.getSharedBooleanData(UserExt.IS_LOGIN, false) && UserExt.INSTANCE.getUserId() != null
}
