/*
 * Backs a user's album screens: listing albums, loading each album's photos, uploading and
 * inserting new photos, deleting a photo, and checking a coin balance before paying for photos.
 * Each request goes through apiStores via observed, whose callback reads success, data and msg
 * from the response. setUserId must run before queryAlbum. A photo upload has two RxJava fan-out
 * stages: each local file is uploaded, then each returned string is inserted into the album, and
 * the combined result reaches block on the main thread. queryAlbum fills albumTypeList, and
 * queryAlbumPic turns such a list into albumDtoList with one request per album.
 */
package com.jallavel.youfushejiao.mine.ui

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.luck.picture.lib.entity.LocalMedia
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.model.AlbumDto
import com.jallavel.youfushejiao.mine.http.model.AlbumInfo
import com.jallavel.youfushejiao.mine.http.model.AlbumPicInfo
import com.jallavel.youfushejiao.mine.http.param.InsertPhotoParam
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class MineAlbumModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * lateinit, so calling queryAlbum before setUserId throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId:String

    /**
     * Albums joined with their pictures, set by queryAlbumPic; albumTypeList holds the bare album
     * entries from queryAlbum.
     */
    val albumDtoList = MutableLiveData<List<AlbumDto>>()
    val albumTypeList = MutableLiveData<List<AlbumInfo>>()

    fun setUserId(userId: String){
        this.userId = userId
    }


    fun queryAlbum(fail: () -> Unit){
        val map = HashMap<String, String>()
        map["userId"] = userId
        observed(apiStores.queryAlbum(map)) {
            if (it!!.success)
                albumTypeList.value = it.data
            else {
                showMsg(it.msg)
                fail()
            }
        }
    }


    /**
     * Each picked item becomes one upload. Failed uploads emit nothing, so with three picks and
     * one failure insertPhoto gets two strings. flatMap collects them in completion order, not
     * pick order.
     */
    @SuppressLint("CheckResult")
        fun uploadPhoto(picList: List<LocalMedia>, albumDto: AlbumDto?, amount: String, block: (List<AlbumPicInfo>) -> Unit){
        //开始上传文件了
        Observable.fromIterable(picList.toList())
            .flatMap { ob -> Observable.create<String> { observable ->
                // Prefer the compressed file when the picker produced one
                val compress = if (ob.isCompressed) ob.compressPath else ob.path
                // uploadPic completes the emitter in both branches, which toList needs before it
                // can emit.
                uploadPic(compress, observable)
            } }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                insertPhoto(it, albumDto, amount, block)
            }, {
                // An upload error ends the flow here, so insertPhoto and block never run.
                dismissLoading()
                it.printStackTrace()
            })

    }

    /**
     * On success, emits the server's data string and completes. On failure, completes with no
     * value, so that file is dropped.
     */
    internal fun uploadPic(path: String, observable: ObservableEmitter<String>){
        observed(apiStores.uploadFile(File((path)))) {
            if (it!!.success) {
                observable.onNext(it.data!!)
                observable.onComplete()
            } else
                observable.onComplete()
        }
    }


    /**
     * On success, closes the given activity.
     */
    fun deletePic(id: String, activity: PhotoLookActivity) {
        val map = HashMap<String, String>()
        map["id"] = id
        observed(apiStores.deletePhoto(map)) {
            if (it!!.success) {
                showMsg("删除成功")
                activity.finish()
            } else
                showMsg("删除失败")
        }
    }


    @SuppressLint("CheckResult")
    private fun insertPhoto(data: List<String>, albumDto: AlbumDto?, amount: String, block: (List<AlbumPicInfo>) -> Unit){
        // One insert per uploaded string. albumDto must be non-null and amount must parse as an
        // Int; otherwise the create block throws and the error reaches the error branch below.
        Observable.fromIterable(data.toList())
            .flatMap { item -> Observable.create<AlbumPicInfo> { observable ->
                val param = InsertPhotoParam(albumDto!!.id, item, "", null, 0, 0, null, amount.toInt())
                observed(apiStores.insertPhoto(GsonUtil.transBean2AnyMap(param))) {
                    if (it!!.success) {
                        // the saved photo with the id the server gave it (deletePic needs that id)
                        observable.onNext(AlbumPicInfo(item, amount, it.data?.id ?: item))
                        // Completing in both branches lets toList finish even when some inserts
                        // fail.
                        observable.onComplete()
                    } else
                        observable.onComplete()
                }
            } }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissLoading()
                // Can be an empty list if every insert failed.
                block(it)
            }, {
                dismissLoading()
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    fun queryAlbumPic(data: List<AlbumInfo>?, fail: () -> Unit) {
        // One queryPic request per album; the resulting list is in completion order and is empty
        // for an empty input.
        Observable.fromIterable(data)
            .flatMap { Observable.create<AlbumDto> { observale -> queryPic(it, observale) } }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                albumDtoList.value = it
            }, {
                it.printStackTrace()
                fail()
            })
    }

    /**
     * If the request fails, this emitter completes without emitting, so that album is left out
     * of the list that queryAlbumPic sets on albumDtoList.
     */
    internal fun queryPic(albumInfo: AlbumInfo, observale: ObservableEmitter<AlbumDto>){
        val map = HashMap<String, String>()
        map["albumId"] = albumInfo.id
        observed(apiStores.queryAlbumPic(map)) {
            if (it!!.success) {
                val albumDto = AlbumDto(albumInfo.albumName, albumInfo.id, albumInfo.albumType, albumInfo.question, albumInfo.answer, it.data!!)
                observale.onNext(albumDto)
                observale.onComplete()
            } else
                observale.onComplete()
        }
    }


    /**
     * The balance is checked for the logged-in user from UserExt, not the userId argument. The
     * argument is the payee passed on to coinPhotoPayment, which only runs when the call succeeds
     * and isEnough is true.
     */
    fun coinCheck( amount: String, userId: String, success: () -> Unit){
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["amount"] = amount
        observed(apiStores.coinCheck(map)) {
            if (it?.success!!)
                if (it?.data?.isEnough!!) {
                    coinPhotoPayment(amount, userId, success)
                }else
                    showMsg("余额不足,请及时充值")
            else
                it?.msg?.let { it1 -> showMsg(it1) }
        }
    }

    /**
     * Pays from userId1, the logged-in user, to userId2, the given user; success runs only when
     * the server reports success.
     */
    private fun coinPhotoPayment(amount: String, userId: String, success: () -> Unit){
        val map = HashMap<String, String>()
        map["amount"] = amount
        map["userId1"] = UserExt.INSTANCE.userId!!
        map["userId2"] = userId
        observed(apiStores.coinPhotoPayment(map)) {
            if (it?.success!!)
                success.invoke()
            else
                it?.msg?.let { it1 -> showMsg(it1) }
        }
    }

}
