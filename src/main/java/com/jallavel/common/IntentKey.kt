/*
 * Shared string keys for intent extras and preferences. ON_LINE_TIME names the preference holding
 * the time the app last went to the background, which BaseApplication reads back on return.
 */
package com.jallavel.common

object IntentKey {
    const val WEB_URL = "webUrl"
    const val ALBUM_TYPE = "albumType"
    const val PHONE ="phone"
    const val ACCOUNT ="account"
    const val THIRD_TYPE ="thirdType"
    const val THIRD_REGISTER ="thirdRegister"
    const val DEMAND_TYPE = "demandType"
    const val DEMAND_RELEASE_INFO = "releaseInfo"
    const val CHAT_INFO = "chatInfo"
    const val UPDATE_USER_INFO_TYPE = "type"
    const val CHANGE_PHONE_NUM_OLD_VERIFICATION_CODE = "CHANGE_PHONE_NUM_OLD_VERIFICATION_CODE"
    const val CHANGE_PHONE_NUM_OLD_PHONE_NUM = "CHANGE_PHONE_NUM_OLD_PHONE_NUM"
    const val IS_MINE = "isMine"
    const val ANSWER_INFO = "answerInfo"
    const val VIP_INFO = "vipInfo"
    const val ON_LINE_TIME = "onLineTime"
}
