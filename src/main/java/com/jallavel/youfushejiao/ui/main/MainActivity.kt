/*
 * Runs the app's five-tab main screen: a ViewPager of fragments driven by a bottom navigation bar,
 * where checkNaviBottom rebuilds the toolbar title and right-hand actions for each tab. When views
 * are set up it shows a one-time guide overlay, logs the current user into the chat SDK, syncs
 * their chat profile and reports the push registration ID. initData then observes share info,
 * requests location permissions and starts periodic location updates whose results go to the view
 * model. EventBus events drive the unread badge and the friend-circle dot.
 */
package com.jallavel.youfushejiao.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.dialog.OpenManyouPrivilegeDialog
import com.jallavel.common.dialog.ShareDialog
import com.jallavel.common.global.EventfriendcircleNotification
import com.jallavel.common.global.MessageCome
import com.jallavel.common.model.UserShareInfo
import com.jallavel.common.model.isPreciseSearchTimeVip
import com.jallavel.common.model.isRoamTimeVip
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.WxShareUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.adapter.GeekViewPagerAdapter
import com.jallavel.youfushejiao.chat.ui.chat.YouFuChatFragment
import com.jallavel.youfushejiao.find.ui.YouFuFindFragment
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.jallavel.youfushejiao.mine.ui.YouFuMineFragment
import com.jallavel.youfushejiao.pal.ui.approval.YouFuApprovalFragment
import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import com.jallavel.youfushejiao.push.ThirdPushTokenMgr
import com.jallavel.youfushejiao.weight.CustomPopWindow
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own TencentLocationListener, so postLocation registers `this` and every
 * removeUpdates(this) call stops the same subscription.
 */
class MainActivity : BaseViewModelActivity<MainViewModel>(), TencentLocationListener {


    /**
     * Both views are captured in initViews and later dereferenced with !!, so showAddPopWindow
     * must not run before initViews.
     */
    private var toolbarGeek: View? = null
    private var ivRight: ImageView? = null
    /**
     * Filled in initViews in tab order; onActivityResult indexes it by the pager's current item,
     * so its order must match navigation indices 0 to 4.
     */
    private lateinit var mFragmentList: ArrayList<Fragment>
    private var message: Boolean = false
    /**
     * Fetches the SDK singleton on every call instead of caching it.
     */
    private fun getTencentLocationManager() = TencentLocationManager.getInstance(this)
    /**
     * The badge shows messageNum + newFriendNum, each kept from the latest event of its own type.
     */
    var messageNum: Long = 0
    private var newFriend: Boolean = false
    var newFriendNum: Long = 0
    /**
     * Kept as a field so the purchase success callback in buyVipPerMonth can dismiss it after the
     * confirm dialog closes.
     */
    internal var openManYouPrivilegeDialog: BaseDialog? = null
    /**
     * Created on first use and reused for later taps.
     */
    private var popWindow: CustomPopWindow? = null
    internal var userShareInfo: UserShareInfo? = null
    /**
     * Fragments are created with the activity, so the pager and mFragmentList always refer to
     * these same instances.
     */
    private var youFuPalFragment = YouFuPalFragment.newInstance()
    private var youFuApprovalFragment = YouFuApprovalFragment.newInstance()
    private var youFuChatFragment = YouFuChatFragment.newInstance()
    private var youFuFindFragment = YouFuFindFragment.newInstance()
    private var youFuMineFragment = YouFuMineFragment.newInstance()
    private var isInit: Boolean? = false


    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun initViews() {
        // 首次进入时依次展示引导遮罩
        if (SPUtil.getSharedBooleanData("IS_FIRST_IN", true)) {
            img_vague_zhezhao.visibility = View.VISIBLE
            // The counter is a local captured by the click lambda, so it advances across taps. Tap
            // 1 shows zhezhao2 and sets it to 1, tap 2 shows zhezhao3 and sets it to 2, and tap 3
            // clears the flag and hides the overlay. Leaving before tap 3 means the overlay
            // returns on the next launch.
            var zhezhaoPostion = 0
            img_vague_zhezhao.setOnClickListener {

                when (zhezhaoPostion) {
                    0 -> {
                        img_vague_zhezhao.setImageBitmap(
                            BitmapFactory.decodeResource(
                                this.resources,
                                R.drawable.zhezhao2
                            )
                        )
                        zhezhaoPostion += 1
                    }
                    1 -> {
                        img_vague_zhezhao.setImageBitmap(
                            BitmapFactory.decodeResource(
                                this.resources,
                                R.drawable.zhezhao3
                            )
                        )
                        zhezhaoPostion += 1
                    }
                    else -> {
                        SPUtil.setSharedBooleanData("IS_FIRST_IN", false)
                        img_vague_zhezhao.visibility = View.GONE
                    }
                }
            }
        } else {
            img_vague_zhezhao.visibility = View.GONE
        }



        toolbarGeek = toolbar_geek
        ivRight = img_toolbar_right

        toolbarGeek!!.setBackgroundColor(Color.parseColor("#ffffff"))

        mFragmentList = ArrayList()


        // The !! throws if no user ID is stored, so a logged-in user is required before this
        // screen opens.
        timInit(UserExt.INSTANCE.getUserId()!!)

        mFragmentList.add(youFuPalFragment)
        mFragmentList.add(youFuApprovalFragment)
        mFragmentList.add(youFuChatFragment)
        mFragmentList.add(youFuFindFragment)
        mFragmentList.add(youFuMineFragment)
        // With five pages and an offscreen limit of 5, every fragment stays alive and switching
        // tabs does not recreate them.
        view_pager.adapter = GeekViewPagerAdapter(supportFragmentManager, mFragmentList)
        view_pager.offscreenPageLimit = 5
        view_pager.currentItem = 0
        // If the nickname is empty this call only redirects to the profile screen; the pager stays
        // on page 0 from the line above.
        checkNaviBottom(0)




        // Every tab goes through checkNaviBottom, so the nickname check guards each tab switch,
        // not just the first.
        setClickListener(arrayOf(ly_navi_friend, ly_navi_check, ly_navi_chat, ly_navi_find, ly_navi_mine)) {
            when (it!!.id) {
                R.id.ly_navi_friend -> {
                    //交友
                    checkNaviBottom(0)

                }
                R.id.ly_navi_check -> {
                    //认证交友
                    checkNaviBottom(1)
                }
                R.id.ly_navi_chat -> {
                    //聊天
                    checkNaviBottom(2)

                }
                R.id.ly_navi_find -> {
                    //发现
                    checkNaviBottom(3)
                }
                R.id.ly_navi_mine -> {
                    //我的
                    checkNaviBottom(4)
                }
            }

        }



        val registrationID = JPushInterface.getRegistrationID(this)
        // The registration ID is handed over unchanged each time the views are initialised.
        getMViewModel().setRegistrationId(registrationID)


    }

    /**
     * Switches to a tab: highlights exactly one tab label, sets the title, installs tab-specific
     * toolbar actions and finally moves the pager. An index outside 0..4 matches no branch and
     * only sets the pager item.
     */
    private fun checkNaviBottom(index: Int) {

        // 未填写昵称时先引导用户完善个人信息
        var userInfo = UserExt.INSTANCE.getUserInfo()
        var nickName = userInfo?.nickname
        // A null user info also yields a null nickname, so in that case every tab switch is
        // blocked and the pager does not move.
        if (nickName.isNullOrEmpty()) {
            showMsg("请先完善个人信息")
            ARouter.getInstance().build("/user/userInfoActivity").navigation()
            return
        }

        when (index) {
            0 -> {
                tv_navi_friend.isSelected = true
                tv_navi_check.isSelected = false
                tv_navi_chat.isSelected = false
                tv_navi_find.isSelected = false
                tv_navi_mine.isSelected = false
                setToolBarTitle("模糊交友", false)
                setLeftNaTitle()

                if (isInit == false) {
                    isInit = true
                }
            }
            1 -> {
                tv_navi_friend.isSelected = false
                tv_navi_check.isSelected = true
                tv_navi_chat.isSelected = false
                tv_navi_find.isSelected = false
                tv_navi_mine.isSelected = false
                setToolBarTitle("认证交友", false)


                setLeftNaTitle()
                val userInfo = UserExt.INSTANCE.getUserInfo()
                // `test` is true when comparisonFace is null or empty, so the button is only added
                // for users with a non-empty face comparison value.
                val test = userInfo?.comparisonFace.isNullOrEmpty()

                if (test == false) {
                    //只有通过人脸认证的人才能炸友
                    setRightNaTitle("炸友", {

                        val userInfo = UserExt.INSTANCE.getUserInfo()

                        // User info is read again at click time, so a VIP change made after the
                        // tab was shown is taken into account.
                        if (isPreciseSearchTimeVip(userInfo!!)) {

                            val dialog = CommonOkWithCancelDialog(this)
                            dialog.title = "提示"
                            dialog.content = "发起炸友功能（100友福币/次）后，所有符合搜索条件的用户都将收到您的添加申请，年龄，性别，现住址为必传项"
                            dialog.setMOnCommonDialogCancelClickListener { it.dismiss() }
                            dialog.setMOnCommonDialogOkClickListener {
                                it.dismiss()
                                ARouter.getInstance().build("/mine/bangFriendSearchActivity").navigation()
                            }
                            dialog.showDialogCentre()



                        } else {
                            showMsg("没有开通精准搜索")
                        }
                    })

                }
            }
            2 -> {
                tv_navi_friend.isSelected = false
                tv_navi_check.isSelected = false
                tv_navi_chat.isSelected = true
                tv_navi_find.isSelected = false
                tv_navi_mine.isSelected = false
                setToolBarTitle("聊天", false)
                // The chat tab gets two actions: one opens the privilege purchase dialog and the
                // icon opens the add-friend popup anchored to ivRight.
                setRightNaImg({
                    clickManYou()

                })
                setRightNaIcon(R.drawable.img_add_friend, {

                    showAddPopWindow()

                })
            }
            3 -> {
                tv_navi_friend.isSelected = false
                tv_navi_check.isSelected = false
                tv_navi_chat.isSelected = false
                tv_navi_find.isSelected = true
                tv_navi_mine.isSelected = false
                setToolBarTitle("发现", false)


            }
            4 -> {
                tv_navi_friend.isSelected = false
                tv_navi_check.isSelected = false
                tv_navi_chat.isSelected = false
                tv_navi_find.isSelected = false
                tv_navi_mine.isSelected = true
                setToolBarTitle("我的", false)
            }
        }

        view_pager.currentItem = index


    }

    private fun clickManYou() {


        // Maps the chosen option to a month count (1, 3 or 6) with type "3" each time; any other
        // key matches no branch and nothing is bought.
        openManYouPrivilegeDialog = OpenManyouPrivilegeDialog(getContext()) {

            when (it) {
                "MANYOU_ONE_MONTH" -> buyVipPerMonth("1", "3")
                "MANYOU_THREE_MONTH" -> buyVipPerMonth("3", "3")
                "MANYOU_SIX_MONTH" -> buyVipPerMonth("6", "3")
            }

        }
        openManYouPrivilegeDialog?.showDialogWithBottom()


    }

    /**
     * Asks for confirmation first; the request and loading indicator only start on OK. Only a
     * success callback is passed here, and on success the stored flag, the toolbar icon, the
     * activity result, the refreshed user info and the closed privilege dialog all follow in that
     * order.
     */
    private fun buyVipPerMonth(amount: String, type: String) {

        val dialog = CommonOkWithCancelDialog(getContext())
        dialog.title = "提示"
        dialog.content = "您确定要购买特权?"
        dialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }

        dialog.setMOnCommonDialogOkClickListener {
            it.dismiss()


            getMViewModel().showLoading()
            getMViewModel().buyVipPerMonth(amount, type, {

                showMsg("开通成功")

                SPUtils.getInstance().put("IS_OPEN_MANYOU", true)
                img_toolbar_right_manyou.setImageResource(R.drawable.manyou_on)

                // The result only reaches a caller if this activity was started for a result.
                setResult(Activity.RESULT_OK)
                getMViewModel().getUserInfo_2()
                openManYouPrivilegeDialog?.dismiss()
            })


        }
        dialog.showDialogCentre()


    }


    /**
     * The popup is reused, but its dismiss listener is set again on every show; on dismiss it sets
     * the window background alpha back to 1.0.
     */
    private fun showAddPopWindow() {
        if (popWindow == null) {
            popWindow = CustomPopWindow(this)
        }
        popWindow!!.setBackgroundDrawable(ColorDrawable())
        popWindow!!.showAsDropDown(ivRight!!, 0, 0, 0)
        popWindow!!.setOnDismissListener {
            popWindow!!.backgroundAlpha(this, 1.0f)
        }
    }


    override fun initToolBar() {
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initData() {
        // The observer is registered before the fetch calls below, so the first share-info result
        // is handled by it.
        observed(
            getMViewModel().userShareInfo, function = {
                if (it != null) {
                    userShareInfo = it

                    // shareNum is saved on every update, while the share dialog only appears when
                    // tdShareNum is exactly 0.
                    SPUtil.setSharedIntData("shareNum", it.shareNum)
                    if (it.tdShareNum == 0) {

                        val shareNum = it.shareNum

                        val dialog = ShareDialog(getContext(), shareNum)
                        dialog.setMOnCommonDialogOkClickListener {

                            it.dismiss()


                            //分享
                            WxShareUtils.shareWeb(
                                getContext(),
                                "http://www.share.example/",
                                "快来遇见你的男神和女神",
                                "",
                                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                            )

                            // Runs right after the share call starts; the share outcome is not
                            // awaited or checked.
                            getMViewModel().setUserShareInfo()
                        }
                        dialog.showDialogCentre()
                    }

                }

            }
        )



        getMViewModel().getUserShareInfo_2()
        // getUserInfo_2 is also called after a successful privilege purchase to refresh the same
        // data.
        getMViewModel().getUserInfo_2()


        // RxPermissions emits true only when every listed permission is granted. The same four
        // permissions are requested a second time after a grant, and postLocation runs only when
        // both requests succeed; a denial at either step shows the settings dialog.
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE
            )
            .subscribe { allow ->
                if (allow) {
                    RxPermissions(this)
                        .request(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.READ_PHONE_STATE
                        )
                        .subscribe { allow ->
                            if (allow) {
                                postLocation()

                            } else {
                                showMissingPermissionDialog("缺少部分权限,请前往设置中打开权限")
                            }
                        }
                } else {

                    showMissingPermissionDialog("缺少部分权限,请前往设置中打开权限")

                }
            }
    }


    /**
     * Only the fragment on the visible page receives the result; the other fragments are not
     * notified.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val o = mFragmentList[view_pager.currentItem]

        o.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Logs into the chat SDK as userId unless it is already logged in as that same user, in which
     * case it only syncs the profile. An empty current login, or one for a different user, leads
     * to a fresh login.
     */
    private fun timInit(userId: String) {
        val instance: TIMManager = TIMManager.getInstance()
        val loginUser: String? = instance.getLoginUser()
        if (!TextUtils.isEmpty(loginUser)) {
            if (loginUser == userId) {
                updateProfile()
                return
            }
        }
        // On success the push token is registered with the chat SDK and then the profile is
        // synced; on failure the error is logged, a toast is shown, and the profile is not synced.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
                updateProfile()
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
                Log.e("MainActivity", "TUIKit login failed: $module $errCode $errMsg")
                showMsg("聊天登录失败，请稍后重试")
            }
        })
    }

    /**
     * 同步用户资料
     */
    private fun updateProfile() {
        val userInfo = UserExt.INSTANCE.getUserInfo()

        // Only when the stored device token is non-null and differs from this device's ID, and the
        // user is not a roam-time VIP, is the token replaced; IS_NEW_DEVICE is set when that
        // update calls back. A null token skips this step.
        if (userInfo != null && userInfo.deviceToken != null && userInfo.deviceToken != DeviceUtils.getUniqueDeviceId()) {
            if (!isRoamTimeVip(userInfo)) {
                getMViewModel().updateDeviceToken(DeviceUtils.getUniqueDeviceId()) {
                    SPUtils.getInstance().put("IS_NEW_DEVICE", true)

                }
            }

        }
        // The !! throws if user info is null; IS_OPEN_MANYOU is rewritten from the current VIP
        // status on every sync.
        SPUtils.getInstance().put("IS_OPEN_MANYOU", isRoamTimeVip(userInfo!!))
        val param: HashMap<String, Any?> = HashMap()
        // The avatar is sent only when faceUrl is non-empty, while nickname and signature are
        // always put in the map, even when null.
        if (!TextUtils.isEmpty(userInfo!!.faceUrl)) {
            param["Tag_Profile_IM_Image"] = userInfo.faceUrl
        }
        param["Tag_Profile_IM_Nick"] = userInfo.nickname
        param["Tag_Profile_IM_SelfSignature"] = userInfo.makeFriends
        param["Tag_Profile_IM_Location"] = "sz"

        // Errors from the profile update are ignored, so a failed sync leaves no trace beyond the
        // missing success log.
        TIMFriendshipManager.getInstance().modifySelfProfile(param, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess() {
                LogUtils.d("同步用户资料", "onSuccess")
            }
        })
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        // equals is case-sensitive here, and a null name compares as false.
        if (name.equals("wifi", false)) {
            if (status == 5) {
                showMsg("请打开位置开关")
            }
        }
    }

    private var mProvince: String = ""
    private var mCity: String = ""

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        Log.i("LogUtil", "error：$error")

        // Only a fix with error 0 is used; failed fixes leave updates running, so the next
        // 10-second callback tries again.
        if (error == 0 && location != null) {
            mProvince = location.province
            mCity = location.city

            // Distance is sent for every good fix, even when province or city is "Unknown".
            getMViewModel().setUserdistance(location.longitude, location.latitude)
            // An "Unknown" province or city stops updates without reporting a location; otherwise
            // updates continue until sendLocation calls sendLocationSuccess.
            if (mProvince == "Unknown" || mCity == "Unknown") {
                getTencentLocationManager()!!.removeUpdates(this)

            } else {
                getMViewModel().sendLocation(mProvince, mCity, this::sendLocationSuccess)

            }
        }
    }

    /**
     * Called only after both permission requests succeed. The interval is 1000 * 10 = 10,000 ms,
     * and passing mainLooper delivers callbacks on the main thread, so they can touch views and
     * the view model directly.
     */
    internal fun postLocation() {
        // 获取定位管理对象
        val manager = getTencentLocationManager()
        if (manager != null) {
            manager.setCoordinateType(1)
        }
        // 创建 request 对象
        val request = TencentLocationRequest.create()
            // 设置定位周期（位置监听器回调周期）为10s
            .setInterval(1000 * 10)
            // 设置允许使用 GPS 获取位置
            .setAllowGPS(true)
            .setQQ("10001")
            // 设置定位结果类型
            .setRequestLevel(3)

        // 开始定位
        manager?.requestLocationUpdates(request, this, mainLooper)
    }

    private fun sendLocationSuccess() {
        // Passed as the sendLocation callback, so location updates stop once a location has been
        // reported.
        getTencentLocationManager().removeUpdates(this)
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy so the location manager does not keep
        // calling back into a destroyed activity.
        getTencentLocationManager().removeUpdates(this)
        super.onDestroy()
    }


    /**
     * A numtye of 1 updates the message flag and count, and 2 updates the new-friend flag and
     * count; any other value changes nothing but still redraws the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageCome: MessageCome) {
        // 会话未读消息更新事件
        if (messageCome.numtye == 1) {
            message = messageCome.isHasnewmessagge
        } else if (messageCome.numtye == 2) {
            newFriend = messageCome.isHasnewfriend
        }
        if (messageCome.numtye == 1) {
            messageNum = messageCome.messageNum
        }
        if (messageCome.numtye == 2) {
            newFriendNum = messageCome.messageNum
        }


        // The badge shows the sum of both counts. For example, messageNum 3 and a later type-2
        // event with messageNum 2 give "5"; when both are 0 the badge is hidden.
        if (messageNum + newFriendNum > 0) {
            conversation_unread_main.visibility = View.VISIBLE
            conversation_unread_main.text = (messageNum + newFriendNum).toString()
        } else {
            conversation_unread_main.visibility = View.GONE
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(notification: EventfriendcircleNotification) {
        LogUtils.d("onMessageEvent", "onMessageEvent" + notification.isHasnewmessage)
        // The dot mirrors only the latest notification, with no count kept.
        if (notification.isHasnewmessage) {
            imfriendcircle_messagetip_main.visibility = View.VISIBLE
        } else {
            imfriendcircle_messagetip_main.visibility = View.GONE
        }
    }


}
