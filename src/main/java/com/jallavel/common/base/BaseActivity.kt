/*
 * Base screen that subclasses extend. onCreate registers the activity with AppManager and builds
 * its view model from the subclass's type argument. If a user is logged in, it also hooks
 * online-time uploads. It then sets the layout, adapts the screen, styles the status bar and calls
 * the initViews and initData hooks in that order. While started, the activity is registered on
 * EventBus and reacts to BangEvent and EventOnlineMatch with dialogs. Accepting a match posts an
 * encrypted request, and its reply is turned into an OpenChatEvent. getResources pins the font
 * scale to the default.
 */
package com.jallavel.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.jallavel.common.BaseApplication
import com.jallavel.common.UserExt
import com.jallavel.common.isLogin
import com.jallavel.common.global.MatchSuccessBean
import com.jallavel.common.base.pop.PopOnlineMatch
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.global.BangEvent
import com.jallavel.common.global.EventOnlineMatch
import com.jallavel.common.global.OpenChatEvent
import com.jallavel.common.http.ApiStore
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.http.bean.BangFriendParam
import com.jallavel.common.utils.AESUtils
import com.jallavel.common.utils.AppManager
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.HttpUtils
import com.jallavel.common.utils.ProgressDialogUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.adaptScreen4WidthSlide
import com.jallavel.common.utils.ext.getStatusBarHeight
import com.jallavel.common.utils.ext.setStatusTransAndDarkIcon
import com.jallavel.common.utils.ext.setTopPadding
import com.jallavel.common.utils.ext.showMsg
import com.blankj.utilcode.util.KeyboardUtils
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 *desc   : base类
 */
abstract class BaseActivity<T : BaseViewModel<*>> : AppCompatActivity() {

    /**
     * Set to this activity in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        protected set
    /**
     * Assigned once in onCreate from the generic type argument; subclasses may replace it through
     * the protected setter.
     */
    lateinit var mViewModel: T
        protected set

    /**
     * The JvmName keeps this function from clashing on the JVM with the getter Kotlin generates
     * for the mViewModel property; the same applies to getContext.
     */
    @JvmName("getMViewModelOf")
    fun getMViewModel(): T = mViewModel

    @JvmName("getContextOf")
    fun getContext(): Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.add(this)
        context = this@BaseActivity
        // The class comes from the direct superclass's first type argument, so a subclass must be
        // declared like class FooActivity : BaseActivity<FooViewModel>(). A generic intermediate
        // subclass would leave a type variable there, and the cast to Class fails.
        mViewModel = ViewModelProviders.of(this).get(
            ((javaClass
                .genericSuperclass as ParameterizedType).actualTypeArguments[0]) as Class<T>
        )
        mViewModel.setContext(context)
        if (isLogin()){
            (application as BaseApplication).registerPublishOnLine {
                // The callback value is divided by 1000 before upload, e.g. 90500 becomes 90 when
                // it is an integer type.
                val map = HashMap<String, Any>()
                // The !! throws NullPointerException if the login check passes while userId is
                // still null.
                map["userId"] = UserExt.INSTANCE.userId!!
                map["endTime"] = it/1000
                onLineStore.uploadOnLineTime(map).observed {
                    Log.d("上传在线时间成功","上传在线时间成功")
                    // After a successful upload, the current time in milliseconds is stored under
                    // onLineTime.
                    SPUtil.setSharedlongData("onLineTime",System.currentTimeMillis())
                }

            }
        }
        // The layout must be set before setStartsBar and initViews, because both look up views in
        // it.
        setContentView(getLayoutID())
        adaptScreen4WidthSlide(375)
        setStartsBar()
        initViews()
        initData()
    }

    /**
     * 获取布局文件
     */
    abstract fun getLayoutID(): Int

    /**
     * 初始化view的一些逻辑
     */
    abstract fun initViews()

    /**
     * 获取数据的一些逻辑
     */
    abstract fun initData()

    // ---------------------------------Android 系统方法重写--------------------------------------------
    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard so it does not stay open over the next screen.
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.finish(this)
    }

    //重写系统方法 禁止调节字体
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            // Reading resources runs the getResources override below, which resets a non-default
            // font scale before the configuration is passed on.
            resources //  禁止调节字体,当不禁止的时候，此行注释掉
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Whenever the system font scale is not 1, the configuration is replaced with defaults on
        // every access, so text sizes ignore the user's font setting.
        if (resources.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    //---------------------------------系统方法重写  结束--------------------------------------------
    //---------------------------------公用方法--------------------------------------------

    /**
     * 设置状态栏白色 状态栏字体黑色
     */
    open fun setStartsBar() {
        // -0x1 is the ARGB int 0xFFFFFFFF, the white background the doc comment names.
        setStatusTransAndDarkIcon(-0x1)
        (findViewById<View>(android.R.id.content) as ViewGroup?)?.getChildAt(0)
            ?.setTopPadding(getStatusBarHeight())
    }

    /**
     * 使用封装的BaseViewModel进行liveData的监听
     */
    protected fun <T> LiveData<T>.observed(function: (T) -> Unit) {
        // Observers are bound to context as lifecycle owner; since context is this activity, the
        // AppCompatActivity branch applies and observers are removed when it is destroyed. For any
        // other context, nothing is observed.
        if (context is Fragment) {
            observe(context as LifecycleOwner, Observer<T> { t -> function(t) })
        } else if (context is AppCompatActivity) {
            observe(context as LifecycleOwner, Observer<T> { t -> function(t) })
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the extension above, which also compiles to
     * observed(LiveData, Function1).
     */
    @JvmName("observedOf")
    protected fun <T> observed(liveData: LiveData<T>, function: (T) -> Unit) = liveData.observed(function)

    /**
     * The dialog is not cancelable, so the user must choose. Cancel finishes the activity, and
     * Settings opens this app's details page with SETTING_REQUEST_CODE for onActivityResult.
     */
    fun showMissingPermissionDialog(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage(msg)
        builder.setNegativeButton(
            "取消"

        ) { dialog, which -> finish() }
        builder.setPositiveButton(
            "设置"
        ) { dialog, which ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, SETTING_REQUEST_CODE)
        }
        builder.setCancelable(false)
        builder.show()
    }
    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bangEvent:BangEvent){
        showBangFriendDialog(bangEvent);
    }

    private fun showBangFriendDialog(bangEvent: BangEvent){
        // Reject only dismisses. Agree dismisses, then sends the current user id with the event's
        // friendId and source, and shows any returned msg through showMsg.
        CommonOkWithCancelDialog(context).apply {
            setTitle("炸友提示")
            setContent(bangEvent.msg)
            setLeftBtText("拒绝")
            setRightBtText("同意")
            setMOnCommonDialogCancelClickListener {
                it.dismiss()
            }
            setMOnCommonDialogOkClickListener {
                it.dismiss()
                onLineStore.addFriendForBoom(
                    GsonUtil.transBean2AnyMap(
                        BangFriendParam(
                            userId = UserExt.INSTANCE.userId!!,
                            friendId = bangEvent.friendId,
                            source = bangEvent.source
                        )
                    )
                ).observed {
                    it?.msg?.showMsg()
                }
            }
            showDialogCentre()
        }
    }

    /**
     * Initialised at construction, so it is ready before onCreate's online-time callback and the
     * dialogs use it.
     */
    private val onLineStore: ApiStore =
        HttpProxy.createService(ApiStore::class.java, "http://api.app.example:8080/")

    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventOnlineMatch: EventOnlineMatch) {
        val pushChatBean = eventOnlineMatch.pushChatBean
        // Confirming the popup accepts the match between the current user and the pushing user.
        PopOnlineMatch().show(this, pushChatBean) { agreeFriend(UserExt.INSTANCE.userId!!, pushChatBean.userId) }
    }

    private fun setBackgroundAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        // alpha runs from 0 (transparent) to 1 (opaque); the attributes must be reassigned to the
        // window for the change to apply.
        lp.alpha = bgAlpha
        activity.window.attributes = lp
    }

    //注册eventbus
    override fun onStart() {
        super.onStart()
        // Register and unregister are paired with onStart and onStop, so events reach only started
        // activities and never register one twice.
        EventBus.getDefault().register(this)
    }

    //反注册eventbus
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        private const val SETTING_REQUEST_CODE = 1
    }

    private fun agreeFriend(userId: String, fromId: String) {

        // Builds {"userId","fromId"} and encrypts it with AES. If anything throws, str stays empty
        // and the request is still posted with that empty body.
        var jsonObject = JSONObject()
        var str = ""
        try {
            jsonObject.put("userId", userId)
            jsonObject.put("fromId", fromId)
            str = AESUtils.aesEncryptString(jsonObject.toString(), "AES_KEY_16_CHARS")
        } catch (e: Exception) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(
            this, false,
            "http://api.app.example:8080/UserSearch/agreefriendMatching", str,
            object : HttpUtils.HttpCallback() {
                override fun onSuccess(data: String) {
                    Log.i("LogUtil", "BaseActivity同意好友：$data")
                    // Dismisses the progress dialog only on success; failure handling is left to
                    // HttpCallback's defaults.
                    ProgressDialogUtils.dismissProgress()
                    var matchSuccessBean = Gson().fromJson(
                        data,
                        MatchSuccessBean::class.java
                    )
                    // OpenChatEvent is posted only when the reply carries data, passing the
                    // matched user's id and nickname to whichever subscriber opens the chat.
                    if (matchSuccessBean.data != null && matchSuccessBean.data.toString().isNotEmpty()) {
                        EventBus.getDefault().post(
                            OpenChatEvent(
                                matchSuccessBean.data.fromUser.userId,
                                matchSuccessBean.data.fromUser.nickname
                            )
                        )
                    }
                }
            }
        )
    }

}
