/*
 * Declares a second province list, separate from mAllProvinceList, that also starts empty.
 */
package com.jallavel.common.model

import java.util.ArrayList

var mAllProvinceListnobuxian:List<Province> = ArrayList()
