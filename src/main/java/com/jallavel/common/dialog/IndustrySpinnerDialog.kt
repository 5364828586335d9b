/*
 * Lets the user pick an industry from two linked wheels: the first lists top-level entries from
 * industryOneList, and the second lists the sub-entries of the chosen top-level item from
 * industryList. Both lists are read by the same wheel index, so they must stay in the same order.
 * Picking on the first wheel swaps the second wheel's adapter. Confirming joins both choices with
 * a space, passes the text to block and dismisses.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.view.View

import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.adapter.ArrayWheelAdapter
import com.jallavel.common.model.industryList
import com.jallavel.common.model.industryOneList
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.common.weight.wheel.listener.OnItemSelectedListener
import kotlinx.android.synthetic.main.dialog_industry_select.*

class IndustrySpinnerDialog(context: Context,var block: (String) -> Unit) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_industry_select
    // Both wheels get the same look before initAdapter attaches data and handlers.
    override fun initView() {
        wheel_spinner_industry_one.setCyclic(false)
        wheel_spinner_industry_one.setItemsVisibleCount(5);
        wheel_spinner_industry_one.setDividerType(WheelView.DividerType.FILL);
        wheel_spinner_industry_one.setAlphaGradient(true)
        wheel_spinner_industry_second.setCyclic(false)
        wheel_spinner_industry_second.setItemsVisibleCount(5);
        wheel_spinner_industry_second.setDividerType(WheelView.DividerType.FILL);
        wheel_spinner_industry_second.setAlphaGradient(true)
        initAdapter()
    }

    private var adapterIndustryOne: ArrayWheelAdapter<String>? = null
    private var adapterIndustrySecond: ArrayWheelAdapter<String>? = null
    private fun initAdapter() {
        arrayOf<View>(
            tv_cancel_spinner_select,
            tv_sure_spinner_select
        ).setNoClickListener {
            when (it.id) {
                R.id.tv_sure_spinner_select -> {
                    val industryOne = industryOneList?.get(wheel_spinner_industry_one.getCurrentItem())?.defaultValue("")
                    var industrySecond ="";
                    // Only the size of the selected entry's sub-list is read here, to decide
                    // whether a second-level value exists.
                    val id  =  industryList[wheel_spinner_industry_one.getCurrentItem()]?.list!!.size
                    if (id>0)
                       industrySecond =industryList[wheel_spinner_industry_one.getCurrentItem()]?.list?.get(wheel_spinner_industry_second.getCurrentItem())?.defaultValue("")!!
                    // For top-level text A and sub-level text B this passes "A B"; with an empty
                    // sub-list it passes "A " with a trailing space.
                    block(industryOne+" "+industrySecond)
                    dismiss()
                }

                R.id.tv_cancel_spinner_select -> {
                    dismiss()
                }
                else -> {
                }
            }
        }
        adapterIndustryOne =
            ArrayWheelAdapter(
                industryOneList
            )
        wheel_spinner_industry_one.setAdapter(adapterIndustryOne)
        // The second wheel starts with index 0's sub-list, as nothing has been selected yet.
        adapterIndustrySecond =
            ArrayWheelAdapter(
                industryList[0].list
            )
        wheel_spinner_industry_second.setAdapter(adapterIndustrySecond)
        wheel_spinner_industry_one.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                adapterIndustrySecond =
                    ArrayWheelAdapter(
                        industryList[index].list
                    )
                wheel_spinner_industry_second.setAdapter(adapterIndustrySecond)
                // Resetting to 0 keeps the second wheel's index inside the new, possibly shorter,
                // sub-list that is read on confirm.
                wheel_spinner_industry_second.setCurrentItem(0)
            }
        })
    }

}
