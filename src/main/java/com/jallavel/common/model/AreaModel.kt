/*
 * Declares a reassignable top-level list of provinces that starts as an empty ArrayList.
 */
package com.jallavel.common.model

import java.util.ArrayList

var mAllProvinceList:List<Province> = ArrayList()
