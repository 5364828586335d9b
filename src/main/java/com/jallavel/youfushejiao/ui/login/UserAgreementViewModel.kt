/*
 * An empty view model that only fixes the ApiStore type for UserAgreementActivity.
 */
package com.jallavel.youfushejiao.ui.login

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.http.ApiStore

class UserAgreementViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
}
