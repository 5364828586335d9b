/*
 * Reads the login state once and passes the answer, after a short delay, to one of the two
 * callbacks from the splash screen.
 */
package com.jallavel.youfushejiao.ui.splash

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.isLogin
import com.jallavel.common.rx.RxUtils
import com.jallavel.youfushejiao.http.ApiStore

class SplashViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    private val isLogin = MutableLiveData<Boolean>()

    fun checkLogin(login: () -> Unit, loginFail: () -> Unit) {

        // The observer is registered before the value is set, so it receives the value written
        // below.
        observed(isLogin) { bool ->
            RxUtils.delay(1L) {
                if (bool!!) {
                    login()
                } else {
                    loginFail()
                }
            }
        }

        // This calls the imported isLogin function, not the LiveData property of the same name.
        isLogin.value = isLogin()
    }
}
