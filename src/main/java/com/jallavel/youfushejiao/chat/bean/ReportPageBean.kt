package com.jallavel.youfushejiao.chat.bean

/**
 * One row of the weekly report (Weekly/count): its label, its type (sent back to Weekly/list)
 * and its count.
 */
class ReportPageBean {
    var typeName: String = ""
    var type: String = ""
    var count: Int = 0
}
