/*
 * A view model bound to ApiStore that declares no members.
 */
package com.jallavel.youfushejiao.find.ui.demand

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.find.http.ApiStore

class YouFuDeMandInfoModule : BaseViewModel<ApiStore>(ApiStore::class.java)
