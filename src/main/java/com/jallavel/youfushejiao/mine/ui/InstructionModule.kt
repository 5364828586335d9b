/*
 * Empty view model used as InstructionActivity's type argument; it adds nothing to BaseViewModel.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.mine.http.ApiStore

class InstructionModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

}
