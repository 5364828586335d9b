/*
 * Adds no members; it binds BaseViewModel to the ApiStore interface class.
 */
package com.jallavel.youfushejiao.ui.login

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.http.ApiStore

class LoginSplashViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

}
