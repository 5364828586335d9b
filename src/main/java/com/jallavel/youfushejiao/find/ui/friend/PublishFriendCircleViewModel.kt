/*
 * Publishes a friend-circle post after uploading its media one file at a time. uploadfile stores
 * the paths and text, then picks a chain. A single path containing "mp4" goes through the video
 * upload, which then writes a JPEG thumbnail beside the video and uploads that too. Any other
 * non-empty list goes through the image chain, and an empty list posts the text alone. Each
 * upload's returned data is appended to uploadedUrls, which the final request joins with
 * semicolons, and outcomes are reported over EventBus as Pubevent(1) for success and Pubevent(4)
 * for failure.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.mvp.Pubevent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.greenrobot.eventbus.EventBus

/**
 * slist and circleContent are shared with the asynchronous upload callbacks, which read them after
 * uploadfile has returned.
 */
class PublishFriendCircleViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    var circleContent: String? = null
    var mfile: File? = null
    var slist: List<String>? = null
    var uploadedUrls = arrayListOf<String>()

    fun uploadfile(list: List<String>, string: String) {
        slist = list
        circleContent = string
        uploadedUrls.clear()
        // The check is a substring match on the whole path and needs exactly one entry, so
        // ["/a/clip.mp4"] takes the video path while ["/a/clip.mp4", "/a/b.jpg"] goes through the
        // image chain.
        if (list.size == 1 && list[0].contains("mp4")) {
            topuloadVideoIndex(0)

        } else if (list.size >= 1) {

            topuloadImageIndex(0)

        } else {
            sendCircleOFriends()
        }
    }

    private fun topuloadImageIndex(index: Int) {
        if (slist == null) {
            return
        }

        if (index >= slist!!.size) {
            //到头了
            sendCircleOFriends(uploadedUrls)
            return
        }

        mfile = File(slist!![index])
        // The next upload starts from inside the result callback, so the chain advances only as
        // each response arrives.
        this.observed(apiStores.uploadFile(mfile!!)) {
            //上传成功之后 上传下一张
            if (it!!.success) {
                uploadedUrls.add(it.data.toString())

                // Uploads run one at a time, so uploadedUrls keeps the order of slist. A failed upload
                // stops the chain and posts Pubevent(4).
                topuloadImageIndex(index + 1)
                LogUtils.d("LoginViewModel", "                this.data!!.userId")
            } else {
                EventBus.getDefault().post(Pubevent(4))
            }
        }

    }
    private fun topuloadVideoIndex(index: Int) {
        if (slist == null) {
            return
        }

        if (index >= slist!!.size) {
            //到头了
            sendCircleOFriends(uploadedUrls)
            return
        }
        mfile = File(slist!![index])

        // After a successful upload, this callback does not move on to the next index; the chain
        // continues through saveBitmapFile and topuloadVideoImageIndex instead.
        this.observed(apiStores.uploadFile(mfile!!)) {
            //上传成功之后 生成并上传视频缩略图
            if (it!!.success) {
                uploadedUrls.add(it.data.toString())
                // The thumbnail is made and uploaded only after the video succeeds, so uploadedUrls
                // ends as video result, then thumbnail.
                val bitmap = ThumbnailUtils.createVideoThumbnail(slist!![index], MediaStore.Video.Thumbnails.MICRO_KIND)
                if (bitmap != null) {
                    // The thumbnail is written into the same folder as the video.
                    saveBitmapFile(bitmap, mfile!!.parentFile.absolutePath)
                } else {
                    EventBus.getDefault().post(Pubevent(4))
                }

            } else {
                EventBus.getDefault().post(Pubevent(4))
            }
        }

    }


    fun sendCircleOFriends(uploadedUrls: ArrayList<String>) {
        var hashMap = hashMapOf<String, Any>()
        hashMap["userId"] = UserExt.INSTANCE.userId!!
        var sb = StringBuffer()
        // Example: ["u1", "u2"] builds "u1;u2;", and the trailing separator is then removed to
        // give "u1;u2".
        for (i in 0 until uploadedUrls.size) {
            sb.append(uploadedUrls[i] + ";")
        }
        sb.deleteCharAt(sb.lastIndex)
        hashMap["contentData"] = sb.toString()
        hashMap["words"] = circleContent!!
        // The type is 2 when any returned text contains "mp4", "avi" or "3gp", and 1 otherwise, so
        // it depends on what the server returned, not on the local paths.
        if (sb.contains("mp4") || sb.contains("avi") || sb.contains("3gp")) {
            hashMap["type"] = 2
        } else {
            hashMap["type"] = 1
        }
        LogUtils.d("sendCircleOFriends", "  hashMap   " + hashMap.toString())
        this.observed(apiStores.sendCircleOFriends(hashMap)) {
            if (it!!.success) {

                // State is reset only on success. Failure posts Pubevent(4) and keeps uploadedUrls.
                uploadedUrls.clear()
                slist = null
                circleContent = null
                //更新列表
                EventBus.getDefault().post(Pubevent(1))

            } else {
                EventBus.getDefault().post(Pubevent(4))
            }
        }


    }

    /**
     * The text-only post sends an empty contentData and no type, and a failed response posts no
     * event.
     */
    fun sendCircleOFriends() {
        var hashMap = hashMapOf<String, Any>()
        hashMap["userId"] = UserExt.INSTANCE.userId!!

        hashMap["contentData"] = ""
        hashMap["words"] = circleContent!!
        LogUtils.d("sendCircleOFriends", "  hashMap   " + hashMap.toString())
        this.observed(apiStores.sendCircleOFriends(hashMap)) {
            if (it!!.success) {
                uploadedUrls.clear()
                slist = null
                circleContent = null
                //更新列表
                EventBus.getDefault().post(Pubevent(1))

            }
        }


    }

    fun saveBitmapFile(bitmap: Bitmap, parentFile: String?) {

        // The file is named from the current time in milliseconds.
        val file = File(parentFile + "/" + System.currentTimeMillis() + ".jpg")
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            // The upload starts only after the stream is flushed and closed, so the file on disk
            // is complete.
            topuloadVideoImageIndex(file)
        } catch (e: IOException) {
            e.printStackTrace()
            EventBus.getDefault().post(Pubevent(4))
        }


    }

    /**
     * This is the last step of the video chain; on success the post is sent with the video result
     * followed by the thumbnail result.
     */
    private fun topuloadVideoImageIndex(iamge: File?) {
        this.observed(apiStores.uploadFile(iamge!!)) {
            if (it!!.success) {
                uploadedUrls.add(it.data.toString())
                sendCircleOFriends(uploadedUrls)

            } else {
                EventBus.getDefault().post(Pubevent(4))
            }
        }
    }


}
