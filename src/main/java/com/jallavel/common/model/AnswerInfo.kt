/*
 * Data class recording which user gave which answer to a problem.
 */
package com.jallavel.common.model

data class AnswerInfo(val userId:String,val problem:String,val answer:String)
