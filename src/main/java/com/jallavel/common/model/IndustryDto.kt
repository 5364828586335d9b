/*
 * Data class pairing a name with a mutable ArrayList of strings; equality compares both fields.
 */
package com.jallavel.common.model

import java.util.ArrayList

data class IndustryDto(val name:String,val list:ArrayList<String>)
