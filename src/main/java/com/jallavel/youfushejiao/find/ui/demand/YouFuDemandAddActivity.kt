/*
 * Runs a form for adding a supply or demand entry: intent extras set the starting radio choice and
 * the phone text, bottom dialogs fill the industry and region fields, and a two-column grid holds
 * the chosen images. Each gallery pick returns through onActivityResult, where the request code
 * decides whether the image is appended or replaces the item at mPosition. The adapter's item
 * click stores mPosition before it opens the gallery. Submitting reads the fields into a
 * DemandAddParam and passes it, with the adapter's upload list, to the view model.
 */
package com.jallavel.youfushejiao.find.ui.demand

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.base.adapter.GirdItemDecoration
import com.jallavel.common.dialog.AreaSelectDialog
import com.jallavel.common.dialog.IndustrySpinnerDialog
import com.jallavel.common.utils.ext.dp
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.DemandCoastModelAdapter
import com.jallavel.youfushejiao.find.http.model.ReleaseTemplate
import com.jallavel.youfushejiao.find.http.param.DemandAddParam
import kotlinx.android.synthetic.main.activity_demand_add.*

class YouFuDemandAddActivity : BaseViewModelActivity<YouFuDeMandAddModule>() {


    // Index of the tapped grid item, stored before the gallery opens with REQUEST_CODE_DEMAND_PIC
    // so the returned image replaces that item.
    private var mPosition = 0
    private var adapter = DemandCoastModelAdapter(arrayListOf())
    // Read from the intent on first access, which happens in initViews.
    private val type: String? by lazy {
        intent.getStringExtra("demandType")
    }
    private val phone: String? by lazy {
        intent.getStringExtra("phone")
    }

    override fun getLayoutID(): Int = R.layout.activity_demand_add
    override fun initToolBar() {
        setToolBarTitle("供求信息添加")
    }

    override fun initData() {
        adapter.listener = object : DemandCoastModelAdapter.OnItemClickListener {
            override fun itemClick(position: Int) {
                mPosition = position
                takePic(REQUEST_CODE_DEMAND_PIC)
            }
        }
    }

    override fun isOpenToolbar(): Boolean = true

    override fun initViews() {
        rbt_demand_gong.isChecked = true
        rv_demand_coast_model.isNestedScrollingEnabled = false
        rv_demand_coast_model.layoutManager =
            GridLayoutManager(context, 2)

        rv_demand_coast_model.addItemDecoration(
            GirdItemDecoration(
                this@YouFuDemandAddActivity.dp(10),
                this@YouFuDemandAddActivity.dp(10)
            )
        )

        rv_demand_coast_model.adapter = adapter


        // Only the exact string "1" checks the first option; a missing extra or any other value
        // checks the second.
        if ("1" == type) {
            rbt_demand_gong.isChecked = true
        } else {
            rbt_demand_qiu.isChecked = true
        }
        tv_demand_add_phone.text = phone

        // One click listener serves all four views and branches on the view id.
        arrayOf(
            fy_demand_add_industry,
            fy_demand_add_region,
            img_demand_add_model,
            tv_click_demand_commit
        ).setNoClickListener {
            when (it.id) {
                R.id.fy_demand_add_industry -> {
                    IndustrySpinnerDialog(context) {
                        tv_demand_add_industry.text = it
                    }.showDialogWithBottom()
                }

                R.id.fy_demand_add_region -> {
                    AreaSelectDialog(context) {
                        tv_demand_add_region.text = it
                    }.showDialogWithBottom()
                }

                R.id.img_demand_add_model -> {
                    takePic(REQUEST_CODE_DEMAND_TAKE_PIC)
                }

                R.id.tv_click_demand_commit -> {
                    commitDemand()
                }
                else -> {

                }
            }
        }

    }


    /**
     * [code] 区分是新增模板图片还是替换已有模板图片
     */
    fun takePic(code: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(code)


    }

    /**
     * 提交数据
     */
    fun commitDemand() {

        // The first option maps to 1 and anything else to 2, matching the "1" test on the incoming
        // type.
        val gongQiuType = if (rbt_demand_gong.isChecked) 1 else 2

        val phone = tv_demand_add_phone.text.toString()
        val industry = tv_demand_add_industry.text.toString()
        val region = tv_demand_add_region.text.toString()
        val remark = edit_demand_add_remark.text.toString()


        val demandAddParam = DemandAddParam(
            UserExt.INSTANCE.userId!!,
            gongQiuType,
            region,
            phone,
            industry,
            remark
        )

        // The loading state is shown before the request. The trailing lambda shows a message, sets
        // RESULT_OK for the caller and closes the screen.
        mViewModel.showLoading()
        mViewModel.commitDemand(demandAddParam, adapter.getUploadPicList()) {
            "提交成功".showMsg()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick changes nothing, so both the list and mPosition stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)

            // The displayed path uses the compressed file when compression ran, and otherwise the
            // original path.
            val imgPath =
                if (selectList[0].isCompressed) selectList[0].compressPath else selectList[0].path

            // The upload path prefers androidQToPath and falls back to path when that value is
            // null or empty.
            var realPath = selectList[0].androidQToPath
            if (realPath.isNullOrEmpty()) realPath = selectList[0].path

            when (requestCode) {
                REQUEST_CODE_DEMAND_TAKE_PIC -> {
                    adapter?.data?.add(ReleaseTemplate(imgPath, "", realPath))
                    adapter?.notifyDataSetChanged()
                    // The add button hides when the list size is exactly four. For example, a
                    // third image leaves size 3 and the button stays visible, and a fourth image
                    // hides it.
                    img_demand_add_model.visibility =
                        if (adapter?.data?.size == 4) View.INVISIBLE else View.VISIBLE
                }

                REQUEST_CODE_DEMAND_PIC -> {

                    // Replaces the image in place and redraws only that row; the list size does
                    // not change.
                    adapter?.data?.get(mPosition)?.img = imgPath
                    adapter?.data?.get(mPosition)?.uploadFile = realPath

                    adapter?.notifyItemChanged(mPosition)
                }
                else -> {

                }
            }
        }
    }

    companion object {
        /**
         * Request codes passed to takePic: 100 appends a new image and 200 replaces the image at
         * mPosition.
         */
        const val REQUEST_CODE_DEMAND_TAKE_PIC = 100
        const val REQUEST_CODE_DEMAND_PIC = 200
    }


}
