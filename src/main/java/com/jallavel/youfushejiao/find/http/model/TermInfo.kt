/*
 * Serializable release record returned by queryReleaseTerm and queryReleaseTermByUser, holding the
 * poster's profile, region, quantity and nullable template list.
 */
package com.jallavel.youfushejiao.find.http.model

import java.io.Serializable

data class TermInfo(
        val faceUrl: String,
        val id: String,
        val industry: String,
        val nickname: String,
        val phoneNum: String,
        val quantity: Int,
        val region: String,
        val releaseTemplates: List<ReleaseTemplate>?,
        val remark: String,
        val userId: String
) : Serializable
