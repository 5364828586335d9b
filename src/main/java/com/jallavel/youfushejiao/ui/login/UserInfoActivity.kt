/*
 * Collects a user's profile (avatar, nickname, age, sex, area, home town, height, weight, income
 * and a declaration), validates it and saves it through UserInfoViewModel. The intent extra "type"
 * selects the mode: 1 pre-fills the form from the server and returns RESULT_OK to the caller,
 * while other values start empty and prefill only the declaration. Picking an avatar goes through
 * PictureSelector and comes back in onActivityResult, which stores the local file in picMap. After
 * a successful save, updateUserInfo pushes the nickname, avatar URL and declaration to the IM
 * profile, then either restarts into MainActivity or finishes, depending on type.
 */
package com.jallavel.youfushejiao.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory

import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.AreaSelectNobuxianDialog
import com.jallavel.common.dialog.SpinnerDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.AppManager
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.http.request.UserInfoParam
import com.jallavel.youfushejiao.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 *@Description:填写个人信息页面
 **/
@Route(path = "/user/userInfoActivity")
class UserInfoActivity:BaseViewModelActivity<UserInfoViewModel>(){
    // Request code passed to PictureSelector.forResult and matched again in onActivityResult to
    // recognise the avatar pick.
    val REQUEST_CODE_HEADER:Int= 100
    // Remote avatar URL, set from loaded user info or from the save response; either this or a
    // picMap "header" entry satisfies the avatar check.
    private var headerUrl:String?=null
    // Holds the local path of a newly picked avatar under the key "header", handed to the view
    // model together with the form data.
    private val picMap = HashMap<String, String>()
    // Order matters: updateUserInfo sends gender 1 when the choice equals index 0 and 2 otherwise,
    // and contentUserInfo writes the same literals back.
    val sexList= arrayListOf("男","女")
    // 33 entries for ages 18 to 50 with a suffix; updateUserInfo strips the suffix and parses the
    // rest, so "25岁" is sent as 25.
    val ageList=ArrayList<String>().apply {
        (18..50).forEach {
            add("$it"+"岁")
        }
    }
    // 101 entries for 100 to 200 cm; the chosen text, suffix included, is sent as-is.
    val heightList=ArrayList<String>().apply {
        (100..200).forEach {
            add("$it"+"cm")
        }
    }
    // 111 entries for 40 to 150 kg, sent with the suffix.
    val weightList=ArrayList<String>().apply {
        (40..150).forEach {
            add("$it"+"kg")
        }
    }

    // 500 entries from 1k to 500k, sent with the suffix.
    val incomeList=ArrayList<String>().apply {
        (1..500).forEach {
            add("$it"+"k")
        }
    }
    // Mode from the intent extra, default 0; it decides what initData loads and what happens after
    // a successful save.
    private var type=0

    override fun isOpenToolbar(): Boolean =true
    override fun getLayoutID(): Int =R.layout.activity_user_info

    override fun initToolBar() {
        setToolBarTitle("个人信息填写")
        // The toolbar action and the in-page commit button both save and then leave the page.
        setRightNaTitle("提交") {
            updateUserInfo(true)
        }
    }

    override fun initData() {
        type=intent.getIntExtra("type",0)
        when(type){
            1->{
                // The observer is registered before the fetch so the loaded profile reaches
                // contentUserInfo.
                mViewModel.userInfo.observed { contentUserInfo(it) }
                mViewModel.getUserInfoById()
            }
            else->{
                // In the default mode only the declaration field is prefilled, from the view
                // model's friend remark.
                mViewModel.getFriendRemark {
                    edit_user_chat_declaration.setText(it)
                }
            }
        }
    }

    override fun initViews() {
        setNoClickListener(tv_click_commit_user_info,img_user_header,tv_user_age,tv_user_sex,tv_user_area,tv_user_home_town,tv_user_height,tv_user_weight,tv_user_income){
            when(it.id){
                R.id.img_user_header->{
                    // Single-image pick with a 1:1 crop, circular dimming and compression; the
                    // result arrives in onActivityResult under REQUEST_CODE_HEADER.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .enableCrop(true)
                        .compress(true)
                        .cutOutQuality(70)
                        .withAspectRatio(1,1)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(REQUEST_CODE_HEADER)
                }
                R.id.tv_user_sex->{
                    SpinnerDialog(
                        context,
                        sexList,
                    ){
                        tv_user_sex.setText(it)
                    }.showDialogWithBottom()
                }
                R.id.tv_user_age->{
                    SpinnerDialog(
                        context,
                        ageList,
                    ){
                        tv_user_age.setText(it)
                    }.showDialogWithBottom()
                }
                R.id.tv_user_area->{
                    showAreaSelectDialog(1)
                }
                R.id.tv_user_home_town->{
                    showAreaSelectDialog(2)
                }
                R.id.tv_user_height->{
                    SpinnerDialog(
                        context,
                        heightList,
                    ){
                        tv_user_height.setText(it)
                    }.showDialogWithBottom()
                }

                R.id.tv_user_weight->{
                    SpinnerDialog(
                        context,
                        weightList,
                    ){
                        tv_user_weight.setText(it)
                    }.showDialogWithBottom()
                }

                R.id.tv_user_income->{
                    SpinnerDialog(
                        context,
                        incomeList,
                    ){
                        tv_user_income.setText(it)
                    }.showDialogWithBottom()
                }

                R.id.tv_click_commit_user_info->{
                    updateUserInfo(true)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                REQUEST_CODE_HEADER -> {
                    // Only index 0 is read because maxSelectNum is 1.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val compressPath =
                        if (selectList[0].isCompressed) selectList[0].compressPath else selectList[0].cutPath
                    // The upload and the preview below both use the compressed or cropped copy.
                    picMap["header"] = compressPath
                    GlideUtils.loadLocalPath(context, compressPath, img_user_header)
                    // In mode 1 a new avatar is saved at once without closing the page; every
                    // validation check still runs, so a missing field stops the save with a
                    // message.
                    if (type == 1) {
                        updateUserInfo(false)
                    }
                }
            }
        }
    }
    // Checks run in a fixed order and the first failure shows a message and returns; home town,
    // height, weight and income are not checked and may be sent empty.
    fun updateUserInfo(isFinish:Boolean) {
        val nickName=edit_user_nike_name.text.toString()
        val age=tv_user_age.text.toString()
        val sex=tv_user_sex.text.toString()
        val area=tv_user_area.text.toString()
        val homeTown=tv_user_home_town.text.toString()
        val declaration=edit_user_chat_declaration.text.toString()
        val height=tv_user_height.text.toString()
        val weight=tv_user_weight.text.toString()
        val income=tv_user_income.text.toString()
        if(headerUrl.isNullOrEmpty()&&!picMap.containsKey("header")){
            showMsg("请上传头像")
            return
        }
        if(nickName.isEmpty()){
            showMsg("请输入昵称")
            return
        }
        if(age.isEmpty()){
            showMsg("请选择年龄")
            return
        }
        if(sex.isEmpty()){
            showMsg("请选择性别")
            return
        }
        if(area.isEmpty()){
            showMsg("请选择地区")
            return
        }
        // The length check alone covers the empty case; a four-character declaration is rejected,
        // a five-character one passes.
        if(declaration.isEmpty()||declaration.length<5){
            showMsg("请输入5字以上交友宣言")
            return
        }
        val param= UserInfoParam()
        // Throws if UserExt holds no user id.
        param.userId= UserExt.INSTANCE.getUserId()!!
        param.nickname=nickName
        param.faceUrl=headerUrl
        param.makeFriends=declaration
        param.age=age.replace("岁","").toInt()
        param.gender=if(sexList[0] == sex) 1 else 2
        param.region=area
        param.homeTown=homeTown
        param.type=type
        param.height=height
        param.weight=weight
        param.income=income
        // The loading state is shown before the request; the callback runs only on success and
        // receives the saved user, whose faceUrl replaces headerUrl.
        mViewModel.showLoading()
        mViewModel.updateUserInfo(param,picMap){
            showMsg("保存成功")
            headerUrl=it?.faceUrl
            // Mirrors the saved nickname, avatar and declaration into the IM profile.
            updateProfile(headerUrl,nickName,declaration)
            when(type){
                0->{
                    // Mode 0 clears the activity stack before opening MainActivity, so back does
                    // not return to this form; modes other than 0 and 1 stay on the page.
                    AppManager.finishAllActivity()
                    startActivity(Intent(this,MainActivity::class.java))
                }
                1->{
                    setResult(Activity.RESULT_OK)
                    if(isFinish) {
                        finish()
                    }
                }
            }
        }
    }

     // The parameter shadows the field of the same name: 1 fills the area field, 2 the home town
     // field.
     fun showAreaSelectDialog(type:Int){
        AreaSelectNobuxianDialog(
            context
        ){
            when(type){
                1->{
                    tv_user_area.setText(it)
                }
                2->{
                    tv_user_home_town.setText(it)
                }
            }

        }.showDialogWithBottom()
    }

    private fun contentUserInfo(userInfo: UserInfo?) {
        // faceState 0 shows a fixed local drawable instead of the URL, and 1 loads faceUrl with a
        // default placeholder; other values leave the image unchanged.
        if(userInfo!=null&&userInfo!!.faceState == 0){
            img_user_header.setImageBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.verfic_ing
                )
            )
        }else if(userInfo!=null&&userInfo!!.faceState == 1){
                GlideUtils.loadUrl(this,userInfo.faceUrl,img_user_header,R.drawable.img_default_header)
        }
        headerUrl=userInfo?.faceUrl
        edit_user_nike_name.setText(userInfo?.nickname)
        // The suffix is appended so the text matches ageList entries and parses back in
        // updateUserInfo.
        tv_user_age.setText("${userInfo?.age}岁")
        when(userInfo?.gender){
            1->{
                tv_user_sex.setText("男")
            }
            2->{
                tv_user_sex.setText("女")
            }
        }
        tv_user_height.setText(userInfo?.height)
        tv_user_weight.setText(userInfo?.weight)
        tv_user_income.setText(userInfo?.income)
        // Hyphens in the stored region become spaces for display, so "A-B" shows as "A B" and is
        // sent back in that form.
        tv_user_area.setText(userInfo?.region?.replace("-"," "))
        tv_user_home_town.setText(userInfo?.homeTown)
        edit_user_chat_declaration.setText(userInfo?.makeFriends)
        // Falls back to the friend remark only when the loaded declaration is empty.
        if(edit_user_chat_declaration.text.isNullOrEmpty()){
            mViewModel.getFriendRemark {
                edit_user_chat_declaration.setText(it)
            }
        }
    }

    // Builds an IM profile update keyed by the SDK's profile tags.
    private fun updateProfile(mIconUrl:String?,nickName:String,signature:String) {
        val param=HashMap<String,Any>()
        // The image tag is added only for a non-empty URL, so an empty value is never sent.
        if (!mIconUrl.isNullOrEmpty()) {
            param["Tag_Profile_IM_Image"] = mIconUrl
        }
        param["Tag_Profile_IM_Nick"] = nickName
        param["Tag_Profile_IM_SelfSignature"] = signature
        param["Tag_Profile_IM_Location"] = "sz"
        // The update runs asynchronously and neither callback touches the screen.
        TIMFriendshipManager.getInstance().modifySelfProfile(param, object : TIMCallBack {
            override fun onError(code: Int, msg: String) {
            }

            override fun onSuccess() {
            }
        })
    }

}
