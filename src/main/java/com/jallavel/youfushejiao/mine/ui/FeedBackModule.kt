/*
 * Uploads each picked picture, gathers the returned strings and then posts the feedback form with
 * them. commitFeedBack fans the pictures out into uploadPhoto calls, collects the emitted strings
 * into one list on the main thread and passes that list to commitFeedBackData. commitFeedBackData
 * builds the request map and calls block only on a successful response. Any failed upload ends the
 * chain in the error handler, so no form is posted.
 */
package com.jallavel.youfushejiao.mine.ui

import android.annotation.SuppressLint
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.model.FeedBackInfo
import com.jallavel.youfushejiao.mine.http.model.PalAlbumPicInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException
import java.util.HashMap

class FeedBackModule :BaseViewModel<ApiStore>(ApiStore::class.java){

    @SuppressLint("CheckResult")
    fun commitFeedBack(feedbackInfo: FeedBackInfo,picList:MutableList<PalAlbumPicInfo>,block:() ->Unit){
        // flatMap merges uploads as they finish, so the result order can follow completion rather
        // than picList order; an entry without uploadPath completes empty and adds nothing.
        Observable.fromIterable(picList).flatMap {
            Observable.create<String> { obser->
                it.uploadPath?.let { it1 ->
                    uploadPhoto(it1,obser)
                } ?: obser.onComplete()
            }
        }.toList().observeOn(AndroidSchedulers.mainThread()).subscribe({
            // toList emits once, after every upload completes; with no pictures, it emits an empty
            // list.
            commitFeedBackData(feedbackInfo,it,block)
        },{
            it.printStackTrace()
            showMsg(it.message)
        })
    }

    /**
     * 上传
     */
    private fun commitFeedBackData(feedbackInfo: FeedBackInfo,list:MutableList<String>,block:() ->Unit){
        val map:HashMap<String,String> = hashMapOf()
        map["userId"] = feedbackInfo.userId!!
        map["feedback"] = feedbackInfo.feedback?:""
        // Each value gets a trailing semicolon: [a, b] gives "a;b;", and no pictures give an empty
        // img value.
        val sb = StringBuffer()
        list.forEach {
            sb.append("${it};")
        }
        map["img"] = sb.toString()
        observed(apiStores.feedBack(map)){ result ->
            if (result!!.success){
                showMsg(result.msg)
                block()
            }else{
                showMsg(result.msg)
            }
        }
    }

    private fun uploadPhoto(path : String, obser : ObservableEmitter<String>){
        observed(apiStores.uploadFile(File(path))){ result ->
            if (result!!.success){
                // Completing after the single emission lets toList finish; a failure instead
                // signals an IOException carrying the server message.
                obser.onNext(result.data!!)
                obser.onComplete()
            } else {
                obser.tryOnError(IOException(result.msg))
            }
        }
    }
}
