/*
 * Mutable search filter whose strings default to empty, whose numbers default to zero and whose
 * age bounds default to null.
 */
package com.jallavel.youfushejiao.mine.http.model

import com.jallavel.common.UserExt

class SearchInfo {
    var region: String = ""
    var industry: String = ""
    var dis: Int = 0
    var homeTown: String = ""
    var agemini: Int? = null
    var agemax: Int? = null
    var gender: Int = 0
    var diploma: String = ""
    var propertyAuth: Int = 0
    var certiFicateAuth: Int = 0
    /**
     * Read from UserExt.INSTANCE when the object is built, and the !! throws if userId is null at
     * that moment.
     */
    var userId: String = UserExt.INSTANCE.userId!!;
}
