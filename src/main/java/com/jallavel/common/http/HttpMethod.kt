/*
 * Names the two request verbs that the annotations on a proxied service method can select.
 */
package com.jallavel.common.http

enum class HttpMethod {
    GET,POST
}
