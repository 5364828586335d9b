/*
 * Runs the in-depth verification form. It loads the saved verification record into two text fields
 * and four proof albums, then lets the user pick an education level and an industry, add gallery
 * photos to each album, and tick an area checkbox. On save it copies the form back into the record
 * and sends it, with the local photos to upload, through the view model. The album list order
 * (job, diploma, vehicle, property = 0..3) is shared state: contentInfo, onActivityResult and
 * commitProvingUser all address albums by these fixed indices.
 */
package com.jallavel.youfushejiao.pal.ui.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.IndustrySpinnerDialog
import com.jallavel.common.dialog.SpinnerDialog
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.adapter.PalAlbumAdapter
import com.jallavel.youfushejiao.pal.enums.PalPicType
import com.jallavel.youfushejiao.pal.http.model.PalAlbumDto
import com.jallavel.youfushejiao.pal.http.model.PalAlbumPicInfo
import com.jallavel.youfushejiao.pal.http.model.PalVerificationInfo
import com.jallavel.youfushejiao.pal.http.model.picStr
import com.jallavel.youfushejiao.pal.http.model.uploadList
import kotlinx.android.synthetic.main.activity_deep_proving_user.*

//深度认证
class DeepPalUserInfoActivity : BaseViewModelActivity<PalUserInfoViewModel>() {

    override fun getLayoutID(): Int = R.layout.activity_deep_proving_user

    override fun initToolBar() {
        setToolBarTitle("深度认证")
    }

    override fun initData() {
        // Starts the load. The result arrives through the palVerificationInfo observer set up in
        // initViews.
        mViewModel.getVerification()
    }

    // The list order here fixes the album indices used everywhere else. Tapping an album opens the
    // gallery for that album's PalPicType.
    private val adapter: PalAlbumAdapter by lazy {
        val list = arrayListOf(
                PalAlbumDto(
                        "工作证明",
                        "工作证明上传工牌、工作证明等证件均可",
                        PalPicType.TYPE_JOB_AUTH,
                        arrayListOf()
                ),
                PalAlbumDto(
                        "学历证明",
                        "请上传毕业证书等相关学历证明",
                        PalPicType.TYPE_DIPLOMA_AUTH,
                        arrayListOf()
                ),
                PalAlbumDto(
                        "车辆证明",
                        "请上传购车证明、行驶证、驾驶证等证件",
                        PalPicType.TYPE_CERTIFICATE_AUTH,
                        arrayListOf()
                ),
                PalAlbumDto(
                        "房产证明",
                        "请上传房产证等证件",
                        PalPicType.TYPE_PROPERTY_AUTH,
                        arrayListOf()
                )

        )
        PalAlbumAdapter(list) {
            takePic(it.palPicType)
        }
    }

    // Starts non-null so a save before the load returns still has a record to fill. The observer
    // then replaces it, using a fresh instance when the load yields null.
    private var palVerificationInfo: PalVerificationInfo? = PalVerificationInfo()

    // Options for the education spinner. The chosen string is written straight into the education
    // TextView, which commitProvingUser later reads.
    val diplomaList: ArrayList<String> =
            arrayListOf("不限", "大专", "本科", "硕士", "博士")


    @SuppressLint("SetTextI18n")
    override fun initViews() {
        rv_proving_user_pic.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_proving_user_pic.layoutManager = layoutManager
        rv_proving_user_pic.adapter = adapter
        // The "VERSION_CODE" preference holds whether the area box was ever ticked. Once true, the
        // box starts checked and cannot be clicked, so it cannot be unticked again.
        cb_proving_user_area.isChecked =  SPUtils.getInstance().getBoolean("VERSION_CODE", false)
        if (SPUtils.getInstance().getBoolean("VERSION_CODE", false)) {
            cb_proving_user_area.isClickable = false
        }

        observed(mViewModel.palVerificationInfo) {
            // contentInfo gets the raw value. When it is null, both text fields are set to null
            // and no photos are added.
            palVerificationInfo = it ?: PalVerificationInfo()
            contentInfo(it)
        }

        setNoClickListener(
                fy_proving_user_industry,
                fy_proving_user_education,
                tv_commit_proving_user,
                cb_proving_user_area
        ) {
            // Routes each click by view id. The two dialog callbacks write the chosen text
            // directly into their fields.
            when (it.id) {
                R.id.fy_proving_user_industry -> {
                    IndustrySpinnerDialog(context) {
                        tv_proving_user_industry.text = it
                    }.showDialogWithBottom()
                }
                R.id.fy_proving_user_education -> {
                    SpinnerDialog(context, diplomaList) {
                        tv_proving_user_education.text = it
                    }.showDialogWithBottom()
                }
                R.id.tv_commit_proving_user -> {
                    commitProvingUser()
                }
                R.id.cb_proving_user_area -> {
                    clickLocation()
                }
            }
        }
    }


    // Maps a PalPicType code to the local paths awaiting upload for that album. It is rebuilt on
    // every save, and only albums with something to upload get an entry.
    private val picMap: HashMap<Int, ArrayList<String>> = HashMap()

    //选择图片回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick changes nothing.
        when (resultCode) {
            RESULT_OK -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // The selector allows one image at a time, so only the first entry is read.
                val localMedia = selectList[0]
                // The upload path uses the compressed file when compression happened and the
                // original path otherwise. The displayed image always uses compressPath.
                val uri = if (localMedia.isCompressed) {
                    selectList[0].compressPath // 压缩/裁剪后的图片路径
                } else {
                    selectList[0].path
                }
                val compressUri = (selectList[0].compressPath)//将压缩图片保留,用来显示图片

                when (requestCode) {
                    PalPicType.TYPE_JOB_AUTH.code,
                    PalPicType.TYPE_DIPLOMA_AUTH.code,
                    PalPicType.TYPE_CERTIFICATE_AUTH.code,
                    PalPicType.TYPE_PROPERTY_AUTH.code
                    -> {
                        val picInfo = PalAlbumPicInfo(compressUri, isFile = true, uploadPath = uri)
                        // The outer branch already limits requestCode to the four codes, so else
                        // means the property album. For example, TYPE_DIPLOMA_AUTH.code gives
                        // index 1.
                        val index = when (requestCode) {
                            PalPicType.TYPE_JOB_AUTH.code -> {
                                0
                            }
                            PalPicType.TYPE_DIPLOMA_AUTH.code -> {
                                1
                            }
                            PalPicType.TYPE_CERTIFICATE_AUTH.code -> {
                                2
                            }
                            else -> {
                                3
                            }
                        }
                        // The new local picture is appended after any pictures loaded from the
                        // server, and only that row is redrawn.
                        adapter.data?.get(index)?.picList?.add(picInfo)
                        adapter.notifyItemChanged(index)
                    }
                }

            }
        }
    }

    //从相册选择图片
    fun takePic(palPicType: PalPicType) {
        // The album's type code doubles as the request code, so onActivityResult can route the
        // picture back to the right album.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(palPicType.code)
    }

    private fun contentInfo(it: PalVerificationInfo?) {
        tv_proving_user_education.text = it?.diploma
        tv_proving_user_industry.text = it?.industry
        // Each auth field is a ';'-joined list of URLs. For "a.jpg;b.jpg;" the split yields
        // "a.jpg", "b.jpg" and "", and the empty part is skipped. Server images are marked
        // isFile=false and have no upload path.
        it?.jobAuth?.split(";")?.forEach { item ->
            if (item.isNotEmpty()) {
                val picInfo = PalAlbumPicInfo(photoUrl = item, isFile = false, uploadPath = null)
                adapter.data?.get(0)?.picList?.add(picInfo)
            }
        }
        it?.diplomaAuth?.split(";")?.forEach { item ->
            if (item.isNotEmpty()) {
                val picInfo = PalAlbumPicInfo(photoUrl = item, isFile = false, uploadPath = null)
                adapter.data?.get(1)?.picList?.add(picInfo)
            }
        }
        it?.certiFicateAuth?.split(";")?.forEach { item ->
            if (item.isNotEmpty()) {
                val picInfo = PalAlbumPicInfo(photoUrl = item, isFile = false, uploadPath = null)
                adapter.data?.get(2)?.picList?.add(picInfo)
            }
        }
        it?.propertyAuth?.split(";")?.forEach { item ->
            if (item.isNotEmpty()) {
                val picInfo = PalAlbumPicInfo(photoUrl = item, isFile = false, uploadPath = null)
                adapter.data?.get(3)?.picList?.add(picInfo)
            }
        }
        // One full refresh after all four albums have been filled.
        adapter.notifyDataSetChanged()
    }

    //保存
    fun commitProvingUser() {
        // The nested checks block saving only when every input is empty: no education, no
        // industry, box unticked, and all four albums yield an empty picStr. Filling any single
        // one lets the save proceed.
        if (tv_proving_user_education.text.toString().isEmpty()) {
            if (tv_proving_user_industry.text.toString().isEmpty()) {
                if (!cb_proving_user_area.isChecked) {
                    if (adapter.data?.get(0)?.picStr().isNullOrEmpty()) {
                        if (adapter.data?.get(1)?.picStr().isNullOrEmpty()) {
                            if (adapter.data?.get(2)?.picStr().isNullOrEmpty()) {
                                if (adapter.data?.get(3)?.picStr().isNullOrEmpty()) {
                                    ToastUtils.showShort("请至少上传一项")
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }

        mViewModel.showLoading()
        val education = tv_proving_user_education.text.toString()
        val industry = tv_proving_user_industry.text.toString()
        palVerificationInfo?.let {
            // The not-null assertion throws if no user id is stored.
            it.userId = UserExt.INSTANCE.userId!!
            it.diploma = education
            it.industry = industry
            // The checkbox is sent as "1" when ticked and "0" when not.
            it.authentication = if (cb_proving_user_area.isChecked) {
                "1"
            } else {
                "0"
            }
            // The album strings are written by index, in the same order the adapter list was
            // built.
            it.jobAuth = adapter.data?.get(0)?.picStr()
            it.diplomaAuth = adapter.data?.get(1)?.picStr()
            it.certiFicateAuth = adapter.data?.get(2)?.picStr()
            it.propertyAuth = adapter.data?.get(3)?.picStr()
            picMap.clear()
            // Only albums holding something to upload are put in the map, keyed by type code.
            adapter.data?.forEach { album ->
                if (album.uploadList().size > 0) {
                    picMap[album.palPicType.code] = album.uploadList()
                }
            }
            // On success this shows a message, returns RESULT_OK to the caller and closes the
            // screen.
            mViewModel.commitProvingUser(it, picMap) {
                showMsg("保存成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    }

    fun clickLocation() {
        // Acts only when the tap left the box ticked. It then saves the preference and locks the
        // box, matching the check made in initViews.
        if (cb_proving_user_area.isChecked) {
            SPUtils.getInstance().put("VERSION_CODE", true)
            cb_proving_user_area.isChecked = true
            cb_proving_user_area.isClickable = false
        }
    }

    override fun isOpenToolbar(): Boolean = true
}
