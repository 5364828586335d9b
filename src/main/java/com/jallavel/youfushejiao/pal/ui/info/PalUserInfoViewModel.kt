/*
 * Handles the partner verification screen: it loads saved verification info, supplies the list of
 * industry names and submits verification with photos. commitProvingUser uploads each local photo
 * path, grouped by picture type, and gathers the returned strings into one UploadPicDto per type.
 * commitProvingUserNet then merges those strings into the semicolon-joined fields of
 * PalVerificationInfo, sends the result and, on success, refreshes the stored user before calling
 * the caller's block. Industry names are cached in industryList after the first request. Results
 * reach the UI through the two LiveData fields or through callback blocks.
 */
package com.jallavel.youfushejiao.pal.ui.info

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.enums.PalPicType
import com.jallavel.youfushejiao.pal.http.ApiStore
import com.jallavel.youfushejiao.pal.http.model.AuthCheckDto
import com.jallavel.youfushejiao.pal.http.model.PalVerificationInfo
import com.jallavel.youfushejiao.pal.http.model.UploadPicDto
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class PalUserInfoViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * Set by getVerification only when the response reports success.
     */
    val palVerificationInfo = MutableLiveData<PalVerificationInfo>()
    val authCheckDto = MutableLiveData<AuthCheckDto>()
    /**
     * Null means no request has been made yet; once set, even to an empty list after a failure,
     * findIndustry answers from it without a new request.
     */
    private var industryList: MutableList<String>? = null


    fun getVerification() {
        val map = HashMap<String, String>()
        // The forced userId throws if no user is logged in.
        map["userId"] = UserExt.INSTANCE.userId!!
        apiStores.getVerification(map).observed {
            if (it!!.success) {
                palVerificationInfo.value = it.data
            } else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * 查询行业选择列表
     */
    fun findIndustry(block: (industryList: MutableList<String>?) -> Unit) {
        if (industryList == null) {
            val map = HashMap<String, String>()
            map["userId"] = UserExt.INSTANCE.userId!!
            showLoading()
            apiStores.findIndustry(map).observed {
                dismissLoading()
                if (it!!.success) {
                    // Null entries are dropped first; mapData stores the cache and calls block.
                    mapData(it.data?.filterNotNull()?.toMutableList(), block)
                } else {
                    // An empty list is cached after a failure, so later calls return it instead of
                    // asking again.
                    industryList = ArrayList()
                    it.msg.showMsg()
                    block.invoke(industryList)
                }
            }
        } else {
            block.invoke(industryList)
        }
    }

    /**
     * 将行业信息转为行业名称列表
     */
    @SuppressLint("CheckResult")
    private fun mapData(data: MutableList<IndustryInfo>?, block: (industryList: MutableList<String>?) -> Unit) {
        // Null data becomes an empty list, so block then receives an empty list; for example,
        // industries named A and B give ["A", "B"].
        Observable.fromIterable(data ?: ArrayList<IndustryInfo>()).flatMap { pic ->
            Observable.create<String> {
                it.onNext(pic.name)
                it.onComplete()
            }
        }.toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            industryList = it
            block.invoke(industryList)
        }, {
            it.printStackTrace()
        })
    }


    @SuppressLint("CheckResult")
    fun commitProvingUser(param: PalVerificationInfo, picMap: HashMap<Int, ArrayList<String>>, block: () -> Unit) {
        // Each picMap key is a picture type code and its value holds local paths, so {type1: [a,
        // b]} becomes UploadPicDto(type1, [serverA, serverB]).
        Observable.fromIterable(picMap.toList()).flatMap { pair ->
            Observable.create<UploadPicDto> { observable ->
                Observable.fromIterable(pair.second).flatMap { pic ->
                    Observable.create<String> {
                        // uploadPhoto completes this emitter; a failed upload completes without a
                        // value, so that photo is left out of the type's list.
                        uploadPhoto(pic, it)
                    }
                }.toList().subscribe { list ->
                    observable.onNext(UploadPicDto(pair.first, (list as ArrayList<String>)))
                    observable.onComplete()
                }
            }
        }.toList().observeOn(AndroidSchedulers.mainThread()).subscribe({
            commitProvingUserNet(param, it, block)
        }, {
            dismissLoading()
            ToastUtils.showShortToast("照片上传失败")
            it.printStackTrace()
        })
    }


    private fun commitProvingUserNet(param: PalVerificationInfo, it: MutableList<UploadPicDto>, block: () -> Unit) {
        val dep = param.diplomaAuth
        // Existing values are split so new uploads append after them: "x;y" plus upload z becomes
        // [x, y, z], later joined as "x;y;z".
        val diplomaAuth = if (dep.isNullOrEmpty()) ArrayList<String>() else dep.split(";").toMutableList()
        val jab = param.jobAuth
        val jobAuth = if (jab.isNullOrEmpty()) ArrayList<String>() else jab.split(";").toMutableList()
        val propertyAuth1 = param.propertyAuth
        val propertyAuth = if (propertyAuth1.isNullOrEmpty()) ArrayList<String>() else propertyAuth1.split(";").toMutableList()
        val certificate = param.certiFicateAuth
        val certiFicateAuth = if (certificate.isNullOrEmpty()) ArrayList<String>() else certificate.split(";").toMutableList()
        // Entries whose type matches none of the four codes are ignored.
        it.forEach { uploadDto ->
            when (uploadDto.type) {

                PalPicType.TYPE_JOB_AUTH.code -> {
                    jobAuth.addAll(uploadDto.picList)
                }
                PalPicType.TYPE_DIPLOMA_AUTH.code -> {
                    diplomaAuth.addAll(uploadDto.picList)
                }
                PalPicType.TYPE_CERTIFICATE_AUTH.code -> {
                    certiFicateAuth.addAll(uploadDto.picList)
                }
                PalPicType.TYPE_PROPERTY_AUTH.code -> {
                    propertyAuth.addAll(uploadDto.picList)
                }
            }
        }
        param.diplomaAuth = picStr(diplomaAuth)
        param.jobAuth = picStr(jobAuth)
        param.propertyAuth = picStr(propertyAuth)
        param.certiFicateAuth = picStr(certiFicateAuth)
        // param is changed in place and then converted to a map for the request.
        apiStores.setVerification(GsonUtil.transBean2AnyMap(param)).observed {
            if (it!!.success) {
                // On success, block runs only after the user info has been reloaded.
                getUserInfoById(block)
            } else {
                it.msg?.showMsg()
            }
            // Loading is hidden in both branches.
            dismissLoading()
        }
    }


    //刷新用户信息
    private fun getUserInfoById(block: () -> Unit) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        apiStores.getUserInfoById(map).observed {
            // The returned user is saved as JSON under "userInfo" and loaded into UserExt before
            // block runs.
            val mData = it?.data!!
            val string = GsonUtil.gsonString(mData)
            SPUtil.setSharedStringData("userInfo", string!!)
            UserExt.INSTANCE.initUser(mData)
            block.invoke()
        }
    }


    fun authCheck(block: () -> Unit) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        apiStores.authCheck(map).observed {
            // When success is false, nothing is updated and block is not called.
            if (it?.success!!) {
                authCheckDto.value = it?.data!!
                getUserInfoById(block)
            }
        }
    }



    /**
     * 将图片字符串转为服务器需要的格式
     */
    private fun picStr(list: MutableList<String>?): String {
        // Empty entries are skipped and the trailing ";" is removed: [a, "", b] gives "a;b;" and
        // then "a;b", while a null or empty list gives "".
        val builder = StringBuilder()
        list?.forEach {
            if (it.isNotEmpty()) {
                builder.append(it).append(";")
            }
        }
        return if (builder.toString().length > 1) {
            builder.delete(builder.length - 1, builder.length).toString()
        } else {
            builder.toString()
        }
    }


    /**
     * 上传图片
     */
    internal fun uploadPhoto(path: String, observable: ObservableEmitter<String>) {
        // On success the server's data string is emitted and the emitter completes; on failure a
        // toast is shown, loading is hidden and the emitter completes without a value.
        apiStores.uploadFile(File(path)).observed {
            if (it!!.success) {
                observable.onNext(it.data!!)
                observable.onComplete()
            } else {
                dismissLoading()
                ToastUtils.showShortToast("照片上传失败  ")
                observable.onComplete()
            }
        }
    }


}
