/*
 * Lets the user pick how others may add them as a friend and whether the toggle option is on. On
 * start it asks the view model for the user's profile, and each value the userInfo LiveData
 * delivers redraws the screen: a check mark on one option and the open or closed toggle image.
 * Picking a plain option first changes the IM SDK's allow-type profile field. Only if that
 * succeeds does it send the new type, with the current toggle flag, to the server through the view
 * model, whose update to userInfo redraws the screen again. The question option opens another
 * activity for a result instead and reloads the profile when that activity returns OK.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.dp
import com.jallavel.common.utils.ext.setDrawable
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.param.VerificationParam

class FriendVerificationActivity : BaseViewModelActivity<FriendVerificationModule>() {

    /**
     * Local copy of the toggle flag, either 0 or 1. Each profile load overwrites it, and the
     * toggle flips it. Every VerificationParam built here carries its current value.
     */
    private var typeSkipFriend = 0
    override fun isOpenToolbar(): Boolean = true

    override fun getLayoutID(): Int = R.layout.activity_friend_verification

    override fun initData() {
        mViewModel.getUserInfoById()
    }

    override fun initViews() {
        initListener()
        mViewModel.userInfo.observed {
            // The double-bang throws if the profile or its skip flag is null.
            typeSkipFriend = it?.typeSkipFriend!!

            // The toggle can only be tapped while the add type is 2 or 3.
            findViewById<ImageView>(R.id.img_open_red_wallet).isEnabled =
                it?.typeAddFriend == 2 || it?.typeAddFriend == 3

            findViewById<ImageView>(R.id.img_open_red_wallet).setImageResource(
                if (it?.typeSkipFriend == 1) R.drawable.img_open else R.drawable.img_close
            )

            // All four options lose their check drawable first, so only the one chosen below ends
            // up marked.
            findViewById<TextView>(R.id.tv_no_friend_verification).setDrawable(
                null,
                Gravity.END,
                dp(0)
            )

            findViewById<TextView>(R.id.tv_normal_friend_verification).setDrawable(
                null,
                Gravity.END,
                dp(0)
            )

            findViewById<TextView>(R.id.tv_checking_answer_question).setDrawable(
                null,
                Gravity.END,
                dp(0)
            )

            findViewById<TextView>(R.id.tv_checking_refuse).setDrawable(
                null,
                Gravity.END,
                dp(0)
            )


            // Type 1 marks no verification, 2 needs confirmation and 4 refuse. Any other value,
            // including 3 or null, marks the question option. Type 1 also forces the closed toggle
            // image, whatever the skip flag says.
            when (it?.typeAddFriend) {
                1 -> {
                    findViewById<TextView>(R.id.tv_no_friend_verification).setDrawable(
                        R.drawable.img_duihao,
                        Gravity.END,
                        dp(0)
                    )

                    findViewById<ImageView>(R.id.img_open_red_wallet).setImageResource(R.drawable.img_close)
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_normal_friend_verification).setDrawable(
                        R.drawable.img_duihao,
                        Gravity.END,
                        dp(0)
                    )
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_checking_refuse).setDrawable(
                        R.drawable.img_duihao,
                        Gravity.END,
                        dp(0)
                    )
                }
                else -> {
                    findViewById<TextView>(R.id.tv_checking_answer_question).setDrawable(
                        R.drawable.img_duihao,
                        Gravity.END,
                        dp(0)
                    )
                }
            }

        }
    }

    override fun initToolBar() {
        setToolBarTitle("加我好友验证设置")
    }

    companion object {
        const val REQUEST_CODE_ANSWER = 100
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The question screen reports only through its result code, so the profile is fetched
        // again rather than read from data.
        if (requestCode == REQUEST_CODE_ANSWER && resultCode == Activity.RESULT_OK) {
            mViewModel.getUserInfoById()
        }
    }

    private fun initListener() {
        setClickListener(findViewById<ImageView>(R.id.img_open_red_wallet)) {
            // Toggling keeps the current add type and resends only the new flag. For example, type
            // 2 with flag 0 sends VerificationParam with type 2 and flag 1. This call goes
            // straight to the server without touching the IM SDK.
            typeSkipFriend = if (typeSkipFriend == 0) 1 else 0
            findViewById<ImageView>(R.id.img_open_red_wallet).setImageResource(
                if (typeSkipFriend == 1) R.drawable.img_open else R.drawable.img_close
            )
            val addFriendType = mViewModel.userInfo.value?.typeAddFriend!!
            setAddType(addFriendType)
        }

        setNoClickListener(
            findViewById<TextView>(R.id.tv_checking_answer_question),
            findViewById<TextView>(R.id.tv_no_friend_verification),
            findViewById<TextView>(R.id.tv_normal_friend_verification),
            findViewById<TextView>(R.id.tv_checking_refuse)
        ) {
            when (it.id) {
                R.id.tv_no_friend_verification -> {
                    changeMakeFriendMethod("AllowType_Type_AllowAny", 1)
                }
                R.id.tv_normal_friend_verification -> {
                    changeMakeFriendMethod("AllowType_Type_NeedConfirm", 2)
                }
                R.id.tv_checking_answer_question -> {
                    // This path does not call the IM SDK here. It hands the question screen a
                    // param with type 3 and the current toggle flag under "answerInfo".
                    Intent(this@FriendVerificationActivity,FriendVerificationQuestionActivity::class.java).also {
                        it.putExtra("answerInfo",getVerificationParam(3))
                        startActivityForResult(it,REQUEST_CODE_ANSWER)
                    }
                }
                R.id.tv_checking_refuse -> {
                    changeMakeFriendMethod("AllowType_Type_DenyAny", 4)
                }
            }
        }
    }

    /**
     * The server update runs only inside onSuccess, after the IM SDK accepts the new allow type.
     * On error only a toast appears, and neither the server nor the screen changes.
     */
    private fun changeMakeFriendMethod(timFriendAllowAny: String, typeLimit: Int) {
        val values = HashMap<String, Any>()
        values["Tag_Profile_IM_AllowType"] = timFriendAllowAny
        TIMFriendshipManager.getInstance().modifySelfProfile(values, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }

            override fun onSuccess() {
                setAddType(typeLimit)
                LogUtils.d("同步用户资料","onSuccess")
            }
        })
    }


    private fun setAddType(typeAddFriend: Int) {
        val verificationParam = getVerificationParam(typeAddFriend)
        mViewModel.setAddType(verificationParam)
    }

    private fun getVerificationParam(typeAddFriend: Int): VerificationParam {
        // The double-bang throws when UserExt holds no user id.
        return VerificationParam(UserExt.INSTANCE.userId!!, typeAddFriend = typeAddFriend, typeSkipFriend = typeSkipFriend)
    }

}
