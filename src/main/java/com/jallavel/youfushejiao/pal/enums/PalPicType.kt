package com.jallavel.youfushejiao.pal.enums

/**
 * Send code, not the ordinal; codes are not contiguous and jump from 200 to 400.
 */
enum class PalPicType(val code: Int) {
    TYPE_FACE(100),//100,面部照片
    TYPE_ID_CARD(200),//200，身份证照片
    TYPE_JOB_AUTH(400),//400，工作认证照片
    TYPE_DIPLOMA_AUTH(500),//500，学历认证照片
    TYPE_CERTIFICATE_AUTH(600),//600，资质认证照片
    TYPE_PROPERTY_AUTH(700),//700，财产认证照片
}
