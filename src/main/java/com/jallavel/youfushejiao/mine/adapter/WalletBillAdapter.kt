/*
 * Supplies BaseAdapter with the item_wallet_bill layout, a holder factory and a bind step. The
 * bind step fills each bill row's purpose, remark, formatted creation time and signed amount.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.ext.getTime
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.Walletbillallinfo

class WalletBillAdapter constructor(list: List<Walletbillallinfo>) : BaseAdapter<Walletbillallinfo>(list, R.layout.item_wallet_bill) {
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: Walletbillallinfo) {
        // Holders of any other class are left untouched.
        if (viewHolder is ItemViewHolder) {
            viewHolder.apply {
                mTvWalletBillTitle.text = item.purpose
                mTvWalletBillSubTitle.text = item.remark
                mTvWalletBillTime.text = item.createTime.getTime()
                // Only type -1 gets a leading minus. For example, a balance printing as 20 shows
                // as "- 20", while any other type, including 0 or 1, shows "20".
                if (item.type == -1) {
                    mTvWalletBillMoney.text = "- ${item.balance}"
                }else{
                    mTvWalletBillMoney.text = "${item.balance}"
                }
            }
        }
    }

    /**
     * Returns this adapter's own holder, so the type check in bindItem succeeds.
     */
    override fun createItem(view: View): ItemViewHolder = ItemViewHolder(view)

    inner class ItemViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val mTvWalletBillTitle: TextView = view.findViewById(R.id.tv_wallet_bill_title)
        val mTvWalletBillSubTitle: TextView = view.findViewById(R.id.tv_wallet_bill_sub_title)
        val mTvWalletBillTime: TextView = view.findViewById(R.id.tv_wallet_bill_time)
        val mTvWalletBillMoney: TextView = view.findViewById(R.id.tv_wallet_bill_money)
    }
}
