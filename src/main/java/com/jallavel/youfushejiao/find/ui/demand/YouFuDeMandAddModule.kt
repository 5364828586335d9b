/*
 * Loads the industry names offered when publishing a demand and submits a demand after uploading
 * its pictures. findIndustry fetches names once and keeps them in industryList, turning the
 * server's IndustryInfo list into plain names through mapData. commitDemand sends each
 * ReleaseTemplate file through uploadPhoto, gathers the returned name/img maps into
 * param.releaseTemplates, and then posts the demand with insertRelease. The caller's block runs
 * only when the server reports success.
 */
package com.jallavel.youfushejiao.find.ui.demand

import android.annotation.SuppressLint
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.ReleaseTemplate
import com.jallavel.youfushejiao.find.http.param.DemandAddParam
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.HashMap

/**
 * 发布需求
 */
class YouFuDeMandAddModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * Null means not fetched yet; once set, even to an empty list after a failed request,
     * findIndustry answers from it without a network call.
     */
    private var industryList: List<String>? = null

    fun findIndustry(block: (List<String>) -> Unit) {
        if (industryList == null) {
            val map = HashMap<String, String>()
            map["userId"] = UserExt.INSTANCE.userId!!
            showLoading()
            observed(apiStores.findIndustry(map)) {
                dismissLoading()
                if (it!!.success) {
                    mapData(it.data, block)
                } else {
                    // Caching an empty list means a failed fetch is not retried by this instance;
                    // callers get an empty list instead.
                    industryList = arrayListOf()
                    it.msg.showMsg()
                    block(this.industryList!!)
                }
            }
        } else {
            block(this.industryList!!)
        }
    }

    @SuppressLint("CheckResult")
    private fun mapData(data: List<IndustryInfo>?, block: (List<String>) -> Unit) {
        // Null data becomes an empty list, so toList still emits [] and block still runs. Each
        // inner Observable emits its name synchronously, so names keep the server's order.
        Observable.fromIterable(data ?: ArrayList<IndustryInfo>())
            .flatMap { pic ->
                Observable.create<String> { observale ->
                    observale.onNext(pic.name)
                    observale.onComplete()
                }
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                industryList = list
                // Delivered on the main thread because of observeOn, after the whole list has been
                // collected.
                block(industryList!!)
            }, { e ->
                e.printStackTrace()
            })
    }

    fun commitDemand(param: DemandAddParam, uploadPicList: List<ReleaseTemplate>, block: () -> Unit) {
        // With an empty uploadPicList, toList emits an empty list at once and the demand is posted
        // with no templates.
        Observable.fromIterable(uploadPicList)
            .flatMap { item ->
                Observable.create<HashMap<String, String>> { observale ->
                    uploadPhoto(item, observale)
                }
            }
            .toList()
            .subscribe({ list ->
                param.releaseTemplates = list
                // Runs only after every upload completes. An upload that does not succeed ends the
                // chain with an error, so the demand is not sent.
                observed(apiStores.insertRelease(GsonUtil.transBean2AnyMap(param))) {
                    dismissLoading()
                    if (it?.success!!) {
                        block()
                    } else {
                        it?.msg?.showMsg()
                    }
                }
            }, { e ->
                e.printStackTrace()
                // Every failed upload or error in the chain ends here, clearing the loading state
                // and showing the error's message if it has one.
                dismissLoading()
                e.message?.showMsg()
            })
    }

    /**
     * Adapts the callback of observed to an emitter: on success it emits one map with keys name
     * and img, then completes. On failure it signals an IOException carrying the server's msg;
     * tryOnError does not throw if the downstream is already disposed.
     */
    internal fun uploadPhoto(releaseTemplate: ReleaseTemplate, obser: ObservableEmitter<HashMap<String, String>>) {
        observed(apiStores.uploadFile(File(releaseTemplate.uploadFile))) {
            if (it == null) {
                throw NullPointerException()
            } else {
                if (it.success) {
                    val map = HashMap<String, String>()
                    map["name"] = releaseTemplate.name
                    // The img value is the data string from the upload response.
                    map["img"] = it.data!!
                    obser.onNext(map)
                    obser.onComplete()
                } else {
                    obser.tryOnError(IOException(it.msg))
                }
            }
        }
    }
}
