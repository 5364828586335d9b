/*
 * Fills a profile card dialog from the UserInfo passed at construction, all inside initView. It
 * shows the avatar, nickname, VIP and face-check badges, age, hometown, current region, education,
 * industry and two counts. The housing and vehicle counts are the number of semicolon-separated
 * entries in property and certiFicates. For example, "a;b" shows 2, while an empty or null field
 * shows 0.
 */
package com.jallavel.youfushejiao.pal.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.youfushejiao.pal.R
import de.hdodenhof.circleimageview.CircleImageView

class UserInfoDialog(context: Context, private var userInfo: UserInfo) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_pal_user_info

    override fun initView() {

        // The face URL and img_default_header are both handed to GlideUtils together with the
        // circular avatar view.
        GlideUtils.loadLocalPath(
            context,
            userInfo?.faceUrl,
            findViewById<CircleImageView>(R.id.img_pal_user_face),
            R.drawable.img_default_header
        )

        findViewById<TextView>(R.id.tv_pal_user_name).text =
            defaultValue(userInfo.nickname, "")

        // Badge state depends only on emptiness: any non-empty vipLevel, whatever its text,
        // selects the enabled VIP icon, and null or "" selects the disabled one.
        findViewById<ImageView>(R.id.img_pal_user_vip)
            .setImageResource(
                if (userInfo.vipLevel.isNullOrEmpty())
                    R.drawable.img_pal_vip_un_enable else R.drawable.img_pal_vip
            )
        // The same rule applies to comparisonFace: a non-empty value shows the checked icon,
        // otherwise the unchecked one.
        findViewById<ImageView>(R.id.img_pal_user_approval)
            .setImageResource(
                if (userInfo.comparisonFace.isNullOrEmpty())
                    R.drawable.img_pal_check_unenable else R.drawable.img_pal_check
            )

        //年龄
        findViewById<TextView>(R.id.tv_pal_user_age).text =
            "年龄：${userInfo.age}"
        //家乡
        findViewById<TextView>(R.id.tv_pal_user_home).text =
            "家乡：${defaultValue(userInfo.homeTown, "")}"
        //所在地
        findViewById<TextView>(R.id.tv_pal_user_area).text =
            "现住址：${defaultValue(userInfo.region, "")}"
        //学历
        findViewById<TextView>(R.id.tv_pal_user_education).text =
            defaultValue(userInfo.diploma, "")
        //行业
        findViewById<TextView>(R.id.tv_pal_user_industry).text =
            defaultValue(userInfo.industry, "")
        //住房
        findViewById<TextView>(R.id.tv_pal_user_house).text =
            if (userInfo.property.isNullOrEmpty()) "0"
            else userInfo.property?.split(";")!!.size.toString()
        //车辆
        findViewById<TextView>(R.id.tv_pal_user_car).text =
            if (userInfo.certiFicates.isNullOrEmpty()) "0"
            else userInfo.certiFicates?.split(";")!!.size.toString()
    }
}
