/*
 * Shared view model holding a context, an R service that HttpProxy creates from the constructor's
 * class, a lazily built progress dialog and a disposable container. showLoading and dismissLoading
 * act through that dialog and do nothing while the context is null or a finishing activity. The
 * observed helpers register LiveData observers against the context when it is a lifecycle owner.
 */
package com.jallavel.common.base

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.jallavel.common.http.HttpProxy
import cn.pedant.SweetAlert.SweetAlertDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel<R : Any>(clazz: Class<R>) : ViewModel(), LoadingIml {
    var context: Context? = null

    /**
     * The context property already produces a JVM setContext(Context), so this function needs
     * another JVM name.
     */
    @JvmName("setContextOf")
    fun setContext(context: Context?) {
        // A screen recreated on rotation keeps this view model, so the destroyed one's dialog is dropped.
        if (context !== this.context) pDialog = null
        this.context = context
    }

    private var pDialog: SweetAlertDialog? = null
    val apiStores = HttpProxy.createService(clazz, "http://www.api-host.example:8080/")

    /**
     * Renamed on the JVM so it does not clash with the apiStores property getter.
     */
    @JvmName("getApiStoresOf")
    fun getApiStores(): R = apiStores
    private val disposes = CompositeDisposable()

    override fun showLoading() {
        if (context == null) return
        if (context is FragmentActivity) {
            if ((context as FragmentActivity).isFinishing) return
        }

        // One dialog is built lazily and then reused until setContext drops it.
        if (null == pDialog) {
            // 5: 进度条类型
            pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        }
        // Prevents a second show when loading calls overlap.
        if (!pDialog!!.isShowing) {
            pDialog?.progressHelper?.setBarColor(Color.parseColor("#FFB4D6"))
            pDialog?.setTitleText("Loading")
            pDialog?.setCancelable(true)
            pDialog?.show()
        }
    }

    override fun dismissLoading() {
        if (null == pDialog || context == null) {
            return
        }
        if (context is FragmentActivity) {
            if ((context as FragmentActivity).isFinishing) return
        }


        if (pDialog!!.isShowing) {
            pDialog?.dismiss()
        }
    }

    fun <T> observed(liveData: LiveData<T>, function: (T) -> Unit) {
        (context as? Fragment)?.apply {
            liveData.observe(this, Observer {
                function(it)
            })
        } ?: kotlin.run {
            (context as? FragmentActivity)?.apply {
                liveData.observe(this, Observer {
                    function(it)
                })
            }
        }
    }


    /**
     * Without a distinct JVM name this extension would share the two-argument observed's JVM
     * signature.
     */
    @JvmName("observedOn")
    infix fun <T> LiveData<T>.observed(function: (T) -> Unit) = observed(this, function)

    /**
     * Subscriptions are gathered here so they can be disposed together.
     */
    protected fun addDispose(disposable: Disposable) { //在请求网络的时候需要调用
        disposes.add(disposable)
    }
}
