/*
 * Maps each third-party login option to a lowercase string code held in the mutable type property.
 */
package com.jallavel.youfushejiao.http.enum_

enum class ThirdLoginType(var type: String) {
    WX("wx"),
    QQ("qq"),
}
