/*
 * Serializable release template; only uploadFile carries Gson's @Expose annotation.
 */
package com.jallavel.youfushejiao.find.http.model

import com.google.gson.annotations.Expose

import java.io.Serializable

data class ReleaseTemplate(
    var img: String,
    var name: String,
    @Expose
    var uploadFile: String
): Serializable
