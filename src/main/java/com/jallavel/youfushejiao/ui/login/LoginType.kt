package com.jallavel.youfushejiao.ui.login

/**
 * Reordering constants changes their ordinals; append new ones if ordinals are stored.
 */
enum class LoginType {
    ONLY_PHONE,
    PASSWORD, //密码登录
    MSM_CODE, //短信登录
    THIRD_LOGIN //第三方登录
}
