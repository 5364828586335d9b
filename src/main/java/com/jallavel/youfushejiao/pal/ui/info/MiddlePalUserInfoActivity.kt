/*
 * Runs the advanced identity check screen. The user picks one photo of the front of an ID card,
 * and a new thread sends it to an OCR service. The recognised card number, address, sex and
 * computed age are shown and written into hashMap. The submit button passes hashMap to
 * MidPalUserViewModel.authMiddleSet only once a path exists and the carded key is set. res closes
 * the screen with RESULT_OK when that succeeds. Each new pick clears hashMap, so every submit
 * needs a fresh successful recognition.
 */
package com.jallavel.youfushejiao.pal.ui.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.GlideEngine
import com.jallavel.common.weight.RoundCornerImageView
import com.jallavel.youfushejiao.pal.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import com.jallavel.common.http.OkHttpInstance
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MiddlePalUserInfoActivity :
    BaseViewModelActivity<MidPalUserViewModel>() {
    /**
     * Local file of the picked card image, or the compressed copy when the picker produced one.
     */
    private var path: String? = null
    /**
     * Request fields for authMiddleSet: userId, age, gender, cardedImg and carded. Only the
     * recognition success handler fills them.
     */
    private val hashMap : HashMap<String,Any> = HashMap()

    override fun getLayoutID(): Int = R.layout.activity_middle_proving_user

    override fun initToolBar() {
        setToolBarTitle("高级认证", true)
    }

    override fun isOpenToolbar(): Boolean = true

    override fun initViews() {
        findViewById<TextView>(R.id.tv_commit_proving_user).setOnClickListener {
            // carded is set only after OCR succeeds and a user id exists, so this check blocks
            // submission until recognition has finished.
            if (path.isNullOrEmpty() || !hashMap.containsKey("carded")){
                showMsg("请扫描身份证")
            }else{
                mViewModel.authMiddleSet(hashMap,::res)
            }
        }
        findViewById<RoundCornerImageView>(R.id.img_middlecard_front).setOnClickListener {
            // Opens the gallery for one compressed image. 867 is the request code that
            // onActivityResult matches.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(867)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == RESULT_OK -> {
                when (requestCode) {
                    867 -> {
                        val localMedia = PictureSelector.obtainMultipleResult(data)
                        // Only the first item is read, because maxSelectNum is 1.
                        val s = if (localMedia[0].isCompressed){
                            localMedia[0].compressPath
                        }else{
                            localMedia[0].path
                        }
                        path = s
                        // Clearing drops the values from an earlier card, so a recognition that
                        // fails on the new picture leaves nothing to submit.
                        hashMap.clear()
                        GlideUtils.loadLocalPath(context,path,findViewById(R.id.img_middlecard_front))
                        //识别
                        rxJavaThreadDispatch(path!!)

                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }


    @SuppressLint("CheckResult")
    private fun rxJavaThreadDispatch(imagePath: String){
        //主线程
        Observable.create(ObservableOnSubscribe<JSONObject> { emitter ->
            //子线程
            val idCard = idCard(imagePath)
            // A null result from idCard is turned into an error, which goes to the toast consumer
            // instead of the one that fills the fields.
            if (idCard!=null){
                emitter.onNext(idCard)
            }else{
                emitter.onError(IllegalStateException("idCard"))
            }
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

                val idNumber = it.getJSONObject("words_result").getJSONObject("公民身份号码").getString("words")
                val terraceSex = it.getJSONObject("words_result").getJSONObject("性别").getString("words")
                val address = it.getJSONObject("words_result").getJSONObject("住址").getString("words")
                val birth = it.getJSONObject("words_result").getJSONObject("出生").getString("words")
                // The birth text is read as yyyyMMdd: characters 0..4 give the year and characters
                // 4..8 the month and day.
                val year = birth.subSequence(0,4).toString().toInt()
                val simpleDateFormat = SimpleDateFormat("yyyy")
                val date = Date()
                val format = simpleDateFormat.format(date)
                val formatInt = format.toInt()
                // Example: birth 19900815 in a current year of 2024 gives 34. If today's MMdd is
                // 0301, then 301 < 815, so the birthday has not come yet and age becomes 33.
                var age = formatInt - year
                if (SimpleDateFormat("MMdd").format(date).toInt() < birth.substring(4,8).toInt()) age--
                LogUtils.e("subscribe" , "year  $formatInt")
                LogUtils.e("subscribe" , "birth  $year")
                LogUtils.e("subscribe" , "birth  $age")
                findViewById<TextView>(R.id.edit_midid_cardnumber).text = idNumber
                findViewById<TextView>(R.id.edit_midid_address).text = address
                findViewById<TextView>(R.id.id_midproving_agenaumber).text = age.toString()
                // Any sex text other than the male label is stored as gender 2.
                if (terraceSex == "男"){
                    hashMap["gender"] = 1
                    GlideUtils.loadImageDrawable(this,R.drawable.img_man_manhua,findViewById(R.id.iv_midproving_gender))
                }else{
                    hashMap["gender"] = 2
                    GlideUtils.loadImageDrawable(this,R.drawable.img_women_manhua,findViewById(R.id.iv_midproving_gender))
                }
                val userId = UserExt.INSTANCE.userId
                // Without a user id none of these keys are set, so the submit check keeps showing
                // the scan prompt.
                if (userId != null) {
                    hashMap["userId"] = userId
                    hashMap["age"] = age
                    // cardedImg holds the local path at this point. authMiddleSet uploads that
                    // file and replaces the path with the returned value before sending the map.
                    hashMap["cardedImg"] = imagePath
                    hashMap["carded"] = idNumber
                }
                
            }, Consumer { e ->
                LogUtils.e("subscribe", e.toString())
                ToastUtils.showShortToast(" 认证身份证失败 请重新尝试 ")
            })
    }
    /**
     * 百度OCR识别身份证
     */
    private fun idCard(idPic: String): JSONObject?{
        // Runs on the worker thread. An empty token ends recognition with null.
        val auth = AuthService.getAuth()
        if (auth.isEmpty()){
            ToastUtils.showShortToast(" 认证身份证失败 请重新尝试 ")
            return null
        }

        // 识别身份证正面id_card_front
        val idCardSide = "front"
        // The whole image file is read and Base64-encoded into the form field image, sent together
        // with id_card_side set to front.
        val imgParam = Base64Util.encode(FileUtil.readFileByBytes(idPic))
        val okHttpClient = OkHttpInstance.instance.getOkHttpClient()
        val builder = FormBody.Builder()
            .add("id_card_side",idCardSide)
        val body = builder.add("image", imgParam)
            .build()

        val request = Request.Builder()
            .url("https://aip.baidubce.com/rest/2.0/ocr/v1/idcard?access_token=$auth")
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Connection","Keep-Alive")
            .post(body)
            .build()

        try {
            // execute blocks until the reply arrives, which works here because the caller
            // subscribes on Schedulers.newThread.
            val response = okHttpClient.newCall(request).execute()
            val string = response.body!!.string()
            LogUtils.e("idCard" ,  string)
            if (string.isEmpty()){
                ToastUtils.showShortToast(" 认证身份证  请更换身份证图片重新尝试 ")
            }
            // Any body without the citizen-number label, error replies included, yields null and
            // so the error path in rxJavaThreadDispatch.
            return if (!string.contains("公民身份号码")){
                null
            }else{
                JSONObject(string)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an IOException has been caught.
        return null
    }

    /**
     * Result callback for authMiddleSet. On false the user is told the ID card is already in use.
     */
    fun res(string: Boolean){
        if (string){
            ToastUtils.showShortToast("修改成功")
            setResult(Activity.RESULT_OK)
            finish()
        }else{
            ToastUtils.showShortToast("身份证已被使用")
        }
    }
}
