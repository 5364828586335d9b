package com.jallavel.youfushejiao.find.http.param

/**
 * A supply (type 1) or demand (type 2) item to post through Release/insertRelease. The field names
 * are the request keys, as TermInfo names them; releaseTemplates holds the cost-model items
 * ({"name", "img"}) once their pictures are uploaded.
 */
data class DemandAddParam(
        val userId: String,
        val type: Int,
        val region: String,
        val phoneNum: String,
        val industry: String,
        val remark: String
) {
    var releaseTemplates: List<HashMap<String, String>>? = null
}
