/*
 * A base activity that builds a ViewModel of the subclass's type argument and places the subclass
 * layout inside a shared MultipleStatusView. onCreate then runs its setup hooks in a fixed order.
 * Toolbar helpers change the optional toolbar only when isOpenToolbar() is true. A single lazily
 * created progress dialog is shared by showLoading and dismissLoading. Between onStart and onStop
 * the activity listens on the default EventBus for friend and online-match events, shows a dialog
 * for each, and sends the user's answer to the server.
 */
package com.jallavel.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.R
import com.jallavel.common.UserExt
import com.jallavel.common.base.pop.PopOnlineMatch
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.global.BangEvent
import com.jallavel.common.global.EventOnlineMatch
import com.jallavel.common.global.MatchSuccessBean
import com.jallavel.common.global.OpenChatEvent
import com.jallavel.common.http.ApiStore
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.http.bean.BangFriendParam
import com.jallavel.common.utils.AESUtils
import com.jallavel.common.utils.AppManager
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.HttpUtils
import com.jallavel.common.utils.ProgressDialogUtils
import com.blankj.utilcode.util.SPUtils
import com.jallavel.common.utils.ext.adaptScreen4WidthSlide
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.blankj.utilcode.util.KeyboardUtils
import com.jallavel.common.weight.MultipleStatusView
import cn.pedant.SweetAlert.SweetAlertDialog

import java.lang.reflect.ParameterizedType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The direct subclass must name a concrete ViewModel class as its type argument, because onCreate
 * reads it from the generic superclass at runtime.
 */
abstract class BaseViewModelActivity<T : BaseViewModel<*>> : AppCompatActivity() {

    companion object {
        /**
         * Request code used by showMissingPermissionDialog when it opens the app-details settings
         * screen.
         */
        private const val SETTING_REQUEST_CODE = 1
    }
    /**
     * Assigned in onCreate before any hook runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: T
        protected set
    /**
     * Set to this activity in onCreate; showLoading, dismissLoading and observed test its type.
     */
    lateinit var context: Context
        protected set

    /**
     * The explicit JVM names stop these getters from clashing with the property getters that
     * Kotlin generates.
     */
    @JvmName("getMViewModelOf")
    fun getMViewModel(): T = mViewModel

    @JvmName("getContextOf")
    fun getContext(): Context = context

    /**
     * Created on the first showLoading call, reused after that, and dismissed in onDestroy.
     */
    private var pDialog: SweetAlertDialog? = null

    /**
     * Layout resource that onCreate inflates into mMultipleStatusView, under the toolbar if there
     * is one.
     */
    abstract fun getLayoutID(): Int

    abstract fun initToolBar()

    abstract fun initViews()

    abstract fun initData()

    /**
     * Checked again by every toolbar helper, so returning false turns all of them into no-ops.
     */
    abstract fun isOpenToolbar(): Boolean

    /**
     * Built when the activity object is constructed; showBangFriendDialog is the only user in this
     * class.
     */
    private val onLineStore = HttpProxy.createService(ApiStore::class.java, "http://www.app-server.example:8080/")

    protected lateinit var mMultipleStatusView: MultipleStatusView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        AppManager.add(this)
        adaptScreen4WidthSlide(this,375)
        // Takes actualTypeArguments[0] from the superclass declaration. For example, `class A :
        // BaseViewModelActivity<MyVM>()` yields MyVM.class, which is then scoped to this activity.
        mViewModel = ViewModelProviders.of(this).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>)
        mViewModel.setContext(context)
        setContentView(R.layout.activity_base_view)
        mMultipleStatusView = findViewById(R.id.multiply_status_view_base)
        // Inflating with the parent but attachToRoot false applies the parent's layout params. The
        // view is then added by hand.
        mMultipleStatusView.addView(LayoutInflater.from(context).inflate(getLayoutID(), mMultipleStatusView, false))

        // The default toolbar must exist before initToolBar so that subclass calls to
        // setToolBarTitle find its views; views are set up before data is loaded.
        defaultToolBar()
        initToolBar()
        setStartsBar()
        initViews()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the activity leaves the foreground.
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        pDialog?.dismiss()
        super.onDestroy()
        AppManager.finish(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        //屏蔽系统字体设置对app中字体的影响
        if (newConfig.fontScale != 1f)
            // The value is discarded; the call is made only so that the getResources override
            // resets the font scale.
            resources
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // With a scale such as 1.3, a fresh default Configuration (fontScale 1) is applied with
        // the current display metrics, so text ignores the system font size.
        if (res.configuration.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    private fun defaultToolBar() {
        if (isOpenToolbar()) {
            // Inflated against ly_contain for its layout params and inserted at index 0, so it
            // sits above the content.
            val toolBar =
                LayoutInflater.from(context).inflate(R.layout.include_jallavel_toolbar, findViewById<LinearLayout>(R.id.ly_contain), false)
            findViewById<LinearLayout>(R.id.ly_contain).addView(toolBar, 0)
            val imgBack = toolBar.findViewById<ImageView>(R.id.img_toolbar_back)
            setNoClickListener(imgBack) { onBackPressed() }
        }
    }

    /**
     * Shortcut that keeps the back arrow visible.
     */
    protected fun setToolBarTitle(title: String) {
        setToolBarTitle(title, isBack = true)
    }

    /**
     * Shows the image action in place of the text action; block receives the clicked view.
     */
    protected fun setRightNaIcon(@DrawableRes iconRes: Int, block: (View) -> Unit){
        if (isOpenToolbar()) {
            findViewById<TextView>(R.id.tv_toolbar_right).visibility = View.GONE
            findViewById<ImageView>(R.id.img_toolbar_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_toolbar_right).setImageResource(iconRes)
            setNoClickListener(findViewById<ImageView>(R.id.img_toolbar_right)) {
                block(it)
            }
        }
    }

    protected fun setRightNaImg(block: (View) -> Unit){
        if (isOpenToolbar()) {
            findViewById<TextView>(R.id.tv_toolbar_right).visibility = View.GONE
            findViewById<ImageView>(R.id.img_toolbar_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_toolbar_right_manyou).visibility = View.VISIBLE
            // The on/off icon comes from the stored boolean "IS_OPEN_MANYOU" (default false). It
            // is read only when this runs, so the caller must call again to refresh the icon.
            if (SPUtils.getInstance().getBoolean("IS_OPEN_MANYOU",false)) {
                findViewById<ImageView>(R.id.img_toolbar_right_manyou).setImageResource(R.drawable.manyou_on)
            }else{
                findViewById<ImageView>(R.id.img_toolbar_right_manyou).setImageResource(R.drawable.manyou_off)
            }
            setNoClickListener(findViewById<ImageView>(R.id.img_toolbar_right_manyou)) {
                block(it)
            }
        }
    }

    /**
     * Shows the text action in place of the image action and attaches block to it.
     */
    protected fun setRightNaTitle(titleName:String, block: (View) -> Unit){
        if (isOpenToolbar()) {
            findViewById<ImageView>(R.id.img_toolbar_right).visibility = View.GONE
            findViewById<TextView>(R.id.tv_toolbar_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_toolbar_right).text = titleName
            setNoClickListener(findViewById<TextView>(R.id.tv_toolbar_right)) {
                block(it)
            }
        }
    }

    protected fun setLeftNaTitle(){
        if (isOpenToolbar()) {
            findViewById<ImageView>(R.id.img_toolbar_back).visibility = View.GONE
            // Shows the left item, which opens the search-criteria route through ARouter.
            findViewById<ImageView>(R.id.tv_toolbar_left).visibility = View.VISIBLE
            setNoClickListener(findViewById<ImageView>(R.id.tv_toolbar_left)) {
                ARouter.getInstance().build("/mine/searchCriteriaActivity").navigation()
            }
        }
    }

    /**
     * Changes only visibility and text; it attaches no listener, so any listener set earlier stays
     * on the view.
     */
    protected fun setRightNaTitle(titleName:String) {
        if (isOpenToolbar()) {
            findViewById<ImageView>(R.id.img_toolbar_right).visibility = View.GONE
            findViewById<TextView>(R.id.tv_toolbar_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_toolbar_right).text = titleName
        }
    }

    /**
     * Resets the right and left items; call it before the setRight helpers, or it hides what they
     * showed. Right items become INVISIBLE and keep their space, while the others become GONE.
     */
    fun setToolBarTitle(title: String, isBack: Boolean) {
        if (isOpenToolbar()) {
            findViewById<TextView>(R.id.tv_toolbar_title).text = title
            findViewById<ImageView>(R.id.img_toolbar_right).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_toolbar_right).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.tv_toolbar_left).visibility = View.GONE
            findViewById<ImageView>(R.id.img_toolbar_right_manyou).visibility = View.GONE
            findViewById<ImageView>(R.id.img_toolbar_back).visibility = if (isBack) View.VISIBLE else View.GONE
        }
    }

    protected fun showLoading() {
        // Returns without showing anything once the activity is finishing.
        if (context is FragmentActivity && (context as FragmentActivity).isFinishing) {
            return
        }
        // Created once; while it is showing, further calls do nothing, so the dialog never stacks.
        if (pDialog==null) {
            pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        }
        if (!pDialog!!.isShowing) {
            pDialog?.progressHelper?.barColor = Color.parseColor("#FFB4D6")
            pDialog?.setTitleText("Loading")
            pDialog?.setCancelable(true)//后退符可以关闭提示框
            pDialog?.show()
        }
    }

    protected fun dismissLoading(){
        if (context is FragmentActivity && (context as FragmentActivity).isFinishing) {
            return
        }
        // Does nothing when showLoading was never called or the dialog is already hidden.
        if (pDialog?.isShowing == true) {
            pDialog?.dismiss()
        }
    }

    /**
     * Open so a subclass can style the bars differently; onCreate calls it after initToolBar.
     */
    open fun setStartsBar() {
        ImmersionBar.with(this) //初始化，并绑定给 Activity 或 Fragment
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)//使用该属性必须指定状态栏颜色
                .autoDarkModeEnable(true)//自动状态栏字体和导航栏图标的颜色
                .navigationBarColor(R.color.wx_color)
                .navigationBarDarkIcon(true)
                .init()
    }

    /**
     * Observes with this activity as lifecycle owner, so updates stop when it is destroyed. If
     * context is neither type, nothing is observed.
     */
    fun <T> LiveData<T>.observed(function:(T)->Unit) {
        if (context is Fragment) {
            observe(context as Fragment, Observer<T> {
                function(it)
            })
        }else if (context is AppCompatActivity) {
            observe(context as AppCompatActivity, Observer<T> {
                function(it)
            })
        }
    }

    /**
     * Non-extension form, under its own JVM name, for callers that cannot use the extension.
     */
    @JvmName("observedOf")
    fun <T> observed(liveData: LiveData<T>, function: (T) -> Unit) = liveData.observed(function)

    protected fun setClickListener(view: View, listener: (View) -> Unit) = setClickListener(arrayOf(view), listener)

    /**
     * Uses plain setOnClickListener, which replaces any listener already on each view.
     */
    protected fun setClickListener(views:Array<View>, listener:(View)->Unit) {
        for (view in views) {
            view.setOnClickListener {
                listener(it)
            }
        }
    }

    /**
     * "拒绝" only closes the dialog. "同意" closes it, then sends the current user id with the event's
     * friend id and source, and shows the returned msg. userId!! throws if no user id is set.
     */
    private fun showBangFriendDialog(event: BangEvent) {
        val commonOkWithCancelDialog = CommonOkWithCancelDialog(context)
        commonOkWithCancelDialog.setTitle("炸友提示")
        commonOkWithCancelDialog.setContent( event.msg)
        commonOkWithCancelDialog.setLeftBtText("拒绝")
        commonOkWithCancelDialog.setRightBtText("同意")
        commonOkWithCancelDialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        commonOkWithCancelDialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            onLineStore.addFriendForBoom(GsonUtil.transBean2AnyMap(BangFriendParam(UserExt.INSTANCE.userId!!,
                event.friendId,event.source))).observed {
                it?.let {
                    it.msg?.showMsg()
                }
            }
        }
        commonOkWithCancelDialog.showDialogCentre()
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BangEvent) {
        showBangFriendDialog(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventOnlineMatch) {
        Log.i("LogUtil","BaseViewModelActivity")
        val pushChatBean = event.pushChatBean
        // Agreeing in the popup calls agreeFriend with the current user and the user who sent the
        // push.
        PopOnlineMatch().show(this, pushChatBean) { agreeFriend(UserExt.INSTANCE.userId!!, pushChatBean.userId) }
    }

    /**
     * The window attributes must be assigned back for the alpha change to take effect; bgAlpha
     * runs from 0 (transparent) to 1 (opaque).
     */
    private fun setBackgroundAlpha( activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        activity.window.attributes = lp
    }

    //同意好友
    private fun agreeFriend(userId: String, friendId: String) {
        // If building or encrypting the JSON throws, paramStr stays empty and the request still
        // goes out.
        var paramStr = ""
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userId", userId)
            jsonObject.put("fromId", friendId)
            // The body is the JSON object {userId, fromId}, AES-encrypted into a string.
            paramStr = AESUtils.aesEncryptString(jsonObject.toString(), "YOUR_MD_KEY_HERE")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtils.getInstance().postJson(this@BaseViewModelActivity, false,
            "http://www.app-server.example:8080/UserSearch/agreefriendMatching", paramStr,
            object : HttpUtils.HttpCallback() {
                override fun onSuccess(data: String) {
                    Log.i("LogUtil","BaseViewModelActivity同意好友："+data)
                    ProgressDialogUtils.dismissProgress()
                    val matchSuccessBean = Gson().fromJson<MatchSuccessBean>(data, MatchSuccessBean::class.java)
                    // The chat opens only when data is present and its string form is non-empty;
                    // the OpenChatEvent carries fromUser's id and nickname.
                    if (matchSuccessBean.data != null && matchSuccessBean.data.toString().isNotEmpty()) {
                        //打开聊天
                        EventBus.getDefault()
                            .post(
                                OpenChatEvent(
                                    matchSuccessBean.data.fromUser.userId, matchSuccessBean
                                        .data.fromUser.nickname
                                )
                            )
                    }
                }
            })
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: "取消" finishes the activity, and
     * "设置" opens this app's settings page.
     */
    fun showMissingPermissionDialog(msg:String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage(msg)

        // 拒绝, 关闭当前页面
        builder.setNegativeButton("取消") { _, _ -> finish() }

        builder.setPositiveButton("设置") { _, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A "package:" URI with this app's package name targets this app's details screen.
            val uri = Uri.parse("package:" + getPackageName())
            intent.data = uri
            startActivityForResult(intent, SETTING_REQUEST_CODE)
        }

        builder.setCancelable(false)

        builder.show()
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart pairs with unregister in onStop, so events reach the activity
        // only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
