/*
 * Banner entry returned by getBannerList, carrying id, URL, name and sort.
 */
package com.jallavel.youfushejiao.find.http.model

data class advertyInfo(
        val advertyId :String,
        val advertyUrl  :String,
        val advertyName  :String,
        val sort  :Int

)
