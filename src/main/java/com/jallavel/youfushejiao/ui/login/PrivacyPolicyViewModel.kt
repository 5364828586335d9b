package com.jallavel.youfushejiao.ui.login

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.http.ApiStore

/**
 * 隐私协议
 */
class PrivacyPolicyViewModel : BaseViewModel<ApiStore>(ApiStore::class.java)
