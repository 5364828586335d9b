/*
 * Publishes a plaza post. It uploads the chosen local files one at a time, keeps each returned
 * string, joins them with semicolons and sends them with the post text, then reports the outcome
 * as EventBus Pubevent(2) on success or Pubevent(3) on failure. uploadfile picks the route: a
 * single entry containing "mp4" takes the video route (upload the video, save a micro thumbnail as
 * a JPEG next to it, upload that), any other non-empty list takes the sequential image route, and
 * an empty list sends text only. slist, circleContent, mfile and uploadedUrls carry state across
 * the asynchronous callbacks, so uploadfile must run first to set slist and circleContent.
 */
package com.jallavel.youfushejiao.find.ui.plaza

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.utils.LogUtils
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.mvp.Pubevent

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class PublishPlazaViewModel() : BaseViewModel<ApiStore>(ApiStore::class.java) {


    /**
     * Local paths from the last uploadfile call; set back to null after a successful post. While
     * it is null, both upload methods do nothing.
     */
    var slist: List<String>? = null
    var circleContent: String? = null
    /**
     * File of the upload in progress; the video route also uses its parent directory as the place
     * to write the thumbnail.
     */
    var mfile: File? = null

    /**
     * Upload results in the order they finish, which is slist order because uploads are chained.
     * It is cleared after a successful post and on each failure path that clears it.
     */
    var uploadedUrls: ArrayList<String> = arrayListOf()

    fun uploadfile(list: List<String>, string: String) {
        this.slist = list
        this.circleContent = string
        // This is a substring test. ["/a/clip.mp4"] goes to the video route, ["/a/x.jpg",
        // "/a/y.jpg"] starts images at index 0, and [] sends text only. A lone path such as
        // "/mp4/x.jpg" also takes the video route.
        if (list.size == 1 && list.get(0).contains("mp4")) {
            topuloadVideoIndex(0)

        } else if (list.size >= 1) {
            topuloadImageIndex(0)
        } else {
            sendPlaza()
        }

    }


    /**
     * Uploads one image per call and recurses from the success callback, so uploads run one at a
     * time and uploadedUrls keeps slist order. Once index passes the last entry, it posts the collected
     * results.
     */
    private fun topuloadImageIndex(index: Int) {

        if(slist?.size!=null){
            if (index >= slist!!.size) {
                sendPlaza(uploadedUrls)
                return
            }
            mfile = File(slist!!.get(index))
            observed(apiStores.uploadFile(mfile!!)) {
                if (it!!.success) {
                    uploadedUrls.add("${it.data}")
                    topuloadImageIndex(index + 1)
                    LogUtils.d("LoginViewModel", "                this.data!!.userId")
                } else {
                    uploadedUrls.clear()
                    EventBus.getDefault().post(Pubevent(3))
                }
            }

        }


    }


    /**
     * Uploads the entry at index. On success it starts the thumbnail step, and that step sends the
     * post, so the index check here only ends the chain when index is already past the list.
     */
    private fun topuloadVideoIndex(index: Int) {

        if(slist?.size!=null){
            if (index >= slist!!.size) {
                sendPlaza(uploadedUrls)
                return
            }
            val s = slist!!.get(index)
            mfile = File(s)
            observed(apiStores.uploadFile(mfile!!)) {

                if (it!!.success) {
                    uploadedUrls.add("${it.data}")
                    // The thumbnail is cut from the local video path, so uploadedUrls ends up as the
                    // video result followed by the thumbnail result.
                    val bitmap: Bitmap? = ThumbnailUtils.createVideoThumbnail(slist!!.get(index), MediaStore.Images.Thumbnails.MICRO_KIND)
                    if (bitmap != null) {
                        saveBitmapFile(bitmap, mfile!!.getParentFile().getAbsolutePath())
                    } else {
                        uploadedUrls.clear()
                        EventBus.getDefault().post(Pubevent(3))
                    }
                }


            }

        }


    }

    /**
     * Joins with ';' and drops the final separator: ["u1", "u2"] becomes "u1;u2". The type is 2 if
     * the joined text contains "mp4", "avi" or "3gp", otherwise 1. The parameter hides the
     * property of the same name.
     */
    fun sendPlaza(uploadedUrls: ArrayList<String>) {
        val map = hashMapOf<String, Any>()
        map.put("fromAccount", UserExt.INSTANCE.userId!!)
        var strBul: StringBuffer = StringBuffer()
        for (i in 0 until uploadedUrls.size) {
            strBul.append(uploadedUrls[i] + ";");
        }
        strBul.deleteCharAt(strBul.length - 1);
        map.put("contentData", strBul.toString())
        map.put("words", circleContent!!)
        if (strBul.contains("mp4") || strBul.contains("avi") || strBul.contains("3gp")) {
            map.put("type", 2)
        } else {
            map.put("type", 1)
        }

        // On success it resets uploadedUrls, slist and circleContent so the next post starts
        // fresh. On failure that state is kept.
        observed((apiStores as ApiStore).sendPlaza(map)) {
            if (it!!.success) {
                uploadedUrls.clear()
                slist = null
                circleContent = null
                EventBus.getDefault().post(Pubevent(2))
            } else {

                EventBus.getDefault().post(Pubevent(3))
            }


        }
    }


    /**
     * Text-only post: contentData is empty and type is fixed at 1, with the same success reset and
     * events as the overload above.
     */
    fun sendPlaza() {
        val map = hashMapOf<String, Any>()
        map.put("fromAccount", UserExt.INSTANCE.userId!!)
        map.put("contentData", "")
        map.put("words", circleContent!!)
        map.put("type", 1)
        observed((apiStores as ApiStore).sendPlaza(map)) {
            if (it!!.success) {
                uploadedUrls.clear()
                slist = null
                circleContent = null
                EventBus.getDefault().post(Pubevent(2))
            } else {

                EventBus.getDefault().post(Pubevent(3))
            }


        }
    }


    //保存缩略图为本地文件
    fun saveBitmapFile(bitmap: Bitmap, parentFile: String?) {
        // The thumbnail is named by the current time in milliseconds, in the video's own
        // directory, e.g. "<dir>/<millis>.jpg".
        val file = File("$parentFile/${System.currentTimeMillis()}.jpg")
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // JPEG at quality 100. The upload starts only after flush and close, so the whole
            // image is on disk first.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            topuloadVideoImageIndex(file)

        } catch (e: IOException) {
            e.printStackTrace()
            uploadedUrls.clear()
            EventBus.getDefault().post(Pubevent(3))
        }

    }


    /**
     * Appends the thumbnail's result after the video's and then sends the post. This is the step
     * that ends the video route.
     */
    private fun topuloadVideoImageIndex(iamge: File) {
        observed(apiStores.uploadFile(iamge)) {
            if (it!!.success) {
                uploadedUrls.add("${it.data}")
                sendPlaza(uploadedUrls)
            }
        }

    }
}
