/*
 * Starts the process: records this application as the shared instance, runs each feature module's
 * IComponentApplication hook, loads two province lists from asset JSON on IO threads, tracks
 * foreground state, then registers ARouter's route tables and initializes ARouter. On leaving the
 * foreground it saves the current time. On return it passes the elapsed milliseconds to one
 * registered callback, but only if an hour or more has passed.
 */
package com.jallavel.common

import android.annotation.SuppressLint
import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.base.IComponentApplication
import com.jallavel.common.model.Province
import com.jallavel.common.model.mAllProvinceList
import com.jallavel.common.model.mAllProvinceListnobuxian
import com.jallavel.common.utils.AssetUtils
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.getApplication
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

open class BaseApplication : Application() {

    /**
     * Holds one callback at a time. A later registerPublishOnLine replaces the earlier one, and
     * while this is null nothing is published.
     */
    private var publishOnLine : ((Long) -> Unit)? = null
    companion object {
        var msgNewFriend = 0
        private var instance: BaseApplication? = null

        /**
         * Returns null until onCreate has called setInstance.
         */
        @Synchronized
        fun getInstance(): BaseApplication? {
            return instance
        }

        private fun setInstance(application: BaseApplication?) {
            instance = application
        }
    }
    var appStatus = false

    override fun onCreate() {
        super.onCreate()
        // Runs first so the module hooks and ARouter.init below receive this application rather
        // than null.
        setInstance(this)
        modulesApplicationInit()
        asyncExecuteArea()
        asyncExecuteAreaNobuxian()
        initAppStatusListener()
        Thread()
        registerRouteTables()
        ARouter.init(instance)
    }

    /**
     * Registers the route tables of ModuleConfig.ROUTE_TABLES the way ARouter's register plugin
     * does, through LogisticsCenter's own register(className). It must run before ARouter.init,
     * whose afterInit looks up ARouter's interceptor service route; ARouter's logger is not set
     * before init, so a table whose class is not in the build is skipped here.
     */
    private fun registerRouteTables() {
        // Setting isAccessible lifts Java access checks, so register can be called even if it is
        // not public. The null receiver calls it as a static method.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        ModuleConfig.ROUTE_TABLES.filter { runCatching { Class.forName(it) }.isSuccess }
            .forEach { register.invoke(null, it) }
    }
    fun registerPublishOnLine(publishOnLine:((Long) -> Unit)){
        this.publishOnLine = publishOnLine
    }



    /**
     * 各个模块的 Application 初始化
     */
    private fun modulesApplicationInit() {
        // Each name is built with its no-argument constructor, and only IComponentApplication
        // objects get onCreate. A class missing from the build, or one that cannot be
        // instantiated, is printed and skipped. Any other exception propagates out of onCreate.
        for (mModeApplicationName in ModuleConfig.MODULESLIST) {
            try {
                val obj = Class.forName(mModeApplicationName).newInstance()
                if (obj is IComponentApplication) {
                    obj.onCreate(instance ?: throw NullPointerException())
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun asyncExecuteArea() {
        // Emits one parsed list. Both schedulers are IO, so parsing and the assignment to
        // mAllProvinceList run off the main thread, and the list may not yet hold the parsed data
        // when onCreate returns.
        Observable.create<List<Province>> {
            val entity = GsonUtil.gsonToList(
                AssetUtils.getJson("city_code.json", getApplication()),
                Province::class.java
            )

            it.onNext(entity)
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                mAllProvinceList = it
            }
    }

    @SuppressLint("CheckResult")
    private fun asyncExecuteAreaNobuxian() {
        Observable.create<List<Province>> {
            val entity = GsonUtil.gsonToList(
                AssetUtils.getJson("city_codenobuxian.json", getApplication()),
                Province::class.java
            )
            it.onNext(entity)
        }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe {
                       mAllProvinceListnobuxian = it
                }
    }
    private fun initAppStatusListener() {
        ForegroundCallbacks.init(this).addListener(object :
            ForegroundCallbacks.Listener {
            override fun onBecameForeground() {
               appStatus = true

                // With no stored time the default is now, so the difference is about zero and
                // nothing is published. Example: leaving at T and returning 90 minutes later gives
                // 5,400,000 ms, which is at least 3,600,000 ms (one hour), so the callback
                // receives 5,400,000.
                val startTime = SPUtil.getSharedlongData(IntentKey.ON_LINE_TIME,System.currentTimeMillis())
                val onlineTime = System.currentTimeMillis() - startTime
                if(onlineTime >= 1000 * 60 * 60){
                    publishOnLine?.invoke(onlineTime)
                }

            }
            override fun onBecameBackground() {
                appStatus = false
                // Marks the start of the background span that the next foreground event measures.
                // loginOut clears this value.
                SPUtil.setSharedlongData(IntentKey.ON_LINE_TIME,System.currentTimeMillis())
            }
        })
    }
}
