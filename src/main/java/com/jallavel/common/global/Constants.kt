/*
 * Named compile-time values in a companion object, read as Constants.NAME without an instance.
 * Most are strings equal to their own names.
 */
package com.jallavel.common.global

class Constants {

    companion object {
        const val ZHOUBAO_SUCCESS_DATE = "ZHOUBAO_SUCCESS_DATE"
        const val VERSION_CODE = "VERSION_CODE"
        const val IS_OPEN_LOCATION = "VERSION_CODE"
        const val friendcirclenum = 0
        /**
         * These three values differ from their names, so callers must use the constant and not
         * retype the name.
         */
        const val REMEMBER_PASSWORD = "rememberPassWord"
        const val PHONE_SAVE = "save_phone"
        const val PHONE_PASSWORD_SAVE = "save_passWord"
        const val LIFE_JU_DA_TI_URL = "lifeUrl"
        const val IS_NEW_DEVICE = "IS_NEW_DEVICE"
        const val IS_OPEN_MANYOU = "IS_OPEN_MANYOU"
        /**
         * Six names in pairs of one, three and six months: one set for JZSS and one for MANYOU.
         */
        const val JZSS_ONE_MONTH = "JZSS_ONE_MONTH"
        const val JZSS_THREE_MONTH = "JZSS_THREE_MONTH"
        const val JZSS_SIX_MONTH = "JZSS_SIX_MONTH"
        const val MANYOU_ONE_MONTH = "MANYOU_ONE_MONTH"
        const val MANYOU_THREE_MONTH = "MANYOU_THREE_MONTH"
        const val MANYOU_SIX_MONTH = "MANYOU_SIX_MONTH"
        const val IS_FIRST_IN = "IS_FIRST_IN"
        const val ZHOU_BAO_ON_MONTH = "ZHOU_BAO_ON_MONTH"
        const val ZHOU_BAO_ONCE = "ZHOU_BAO_ONCE"
        /**
         * The RECHARGE_ names end in a number or OTHER, and each value equals its name.
         */
        const val RECHARGE_6 = "RECHARGE_6"
        const val RECHARGE_30 = "RECHARGE_30"
        const val RECHARGE_100 = "RECHARGE_100"
        const val RECHARGE_200 = "RECHARGE_200"
        const val RECHARGE_OTHER = "RECHARGE_OTHER"
        const val PHONE_JSON = "phoneJson"
    }
}
