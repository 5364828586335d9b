/*
 * Shows previously used phone numbers in a focusable popup that closes when the user touches
 * outside it. Tapping a row passes that PhoneDto to click and dismisses the popup. Deleting a row
 * removes it from the list the caller passed in, so the caller sees the change. It then rewrites
 * the "phoneJson" preference as JSON, or removes the key once nothing is left.
 */
package com.jallavel.youfushejiao.weight

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jallavel.common.utils.SPUtil
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.adapter.PhoneHistoryAdapter
import com.jallavel.youfushejiao.http.model.PhoneDto
import java.util.ArrayList

/**
 *手机号码popwindow
 */
class PhoneHistoryPopWindow(private val context: Activity, private val phoneHistoryList: ArrayList<PhoneDto>,val click :(PhoneDto) -> Unit
) :
    PopupWindow(context) {

    private val view: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.pop_phone_history, null)

    private var phoneHistoryAdapter:PhoneHistoryAdapter?=null

    /**
     * The view property is declared above this block, so it is already inflated when initView
     * runs.
     */
    init {
        initView()
        initPopWindow()
    }

    private fun initView() {
        var rv_history_phone = view.findViewById<RecyclerView>(R.id.rv_history_phone)
        val manager = LinearLayoutManager(context)
        manager.orientation =LinearLayoutManager.VERTICAL
        rv_history_phone.layoutManager = manager

        phoneHistoryAdapter =
            PhoneHistoryAdapter(phoneHistoryList, {
                // The adapter passes the row position, which indexes the same list it displays.
                click(phoneHistoryList[it])
               dismiss()
            }, {
                // The item is removed from the list before notifyItemRemoved, so later positions
                // stay in line with the list.
                phoneHistoryList.removeAt(it)
                phoneHistoryAdapter?.notifyItemRemoved(it)
                // When the last entry is deleted, the key is removed rather than saved as an empty
                // JSON array.
                if (phoneHistoryList.size==0){
                    SPUtil.remove("phoneJson")
                }else{
                    val toJson = Gson().toJson(phoneHistoryList)
                    SPUtil.setSharedStringData("phoneJson",toJson)
                }
            })
        rv_history_phone.adapter = phoneHistoryAdapter

    }

    private fun initPopWindow() {
        contentView = view
        isFocusable = true
        isOutsideTouchable = true
    }


    companion object {
        private const val TAG = "CustomPopWindow"
    }
}
