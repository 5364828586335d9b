/*
 * Mutable result of getVerification: the user id, the industry and per-category authentication
 * values, all as nullable strings.
 */
package com.jallavel.youfushejiao.pal.http.model

class PalVerificationInfo {
    var userId: String? = null
    var industry: String? = null
    var jobAuth: String? = null
    var diploma: String? = null
    var diplomaAuth: String? = null
    var authentication: String? = null
    var certiFicateAuth: String? = null
    var propertyAuth: String? = null
}
