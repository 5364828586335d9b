/*
 * Wraps a RecyclerView adapter around one shared item list, showing a single placeholder row when
 * that list is empty and the empty view is enabled. Subclasses supply createItem and bindItem.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all use the same isEmpty test to choose
 * between normal rows and the placeholder. setNewData, addData and remove change items and send
 * the matching notify call. setLoadMoreListener and isLoading form a load-more gate: the scroll
 * listener sets the flag and calls the loader, and setLoadComplete or setLoadFail must run to
 * clear it.
 */
package com.jallavel.common.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.R

/**
 * Adapter基类封装
 */
abstract class BaseAdapter<T>(list: List<T>, private var layoutId: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isLoading: Boolean = false
    // The caller's list itself is kept (not a copy), so it must be mutable at run time.
    var items: MutableList<T> = list as MutableList<T>
    /**
     * Overwritten on every bind, so it holds the most recently bound row, not a selected or
     * clicked one.
     */
    var position: Int = 0

    /**
     * 创建Item
     * @param view
     */
    abstract fun createItem(view: View): RecyclerView.ViewHolder

    /**
     *绑定Item
     * @param viewHolder view持有者
     * @param item Model数据
     */
    abstract fun bindItem(viewHolder: RecyclerView.ViewHolder, item: T)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same isEmpty test as getItemViewType, so bindEmptyView receives the placeholder
        // holder.
        if (!isEmpty) {
            this.position = position
            bindItem(holder, items[position])
        } else {
            bindEmptyView(holder)
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives 1 (the placeholder) with the empty view on, or 0 with it off;
        // otherwise the result is the list size.
        return if (isEmpty) 1 else if (items.isEmpty()) 0 else items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == EMPTY_VIEW_TYPE) {
            EmptyViewHolder(LayoutInflater.from(parent.context).inflate(getEmptyView(), parent, false))
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            createItem(itemView)
        }
    }

    /**
     * 最近一次绑定的位置
     */
    val itemPosition: Int
        get() = position

    /**
     * Returns -1 only in the empty state, so normal rows keep the superclass default and never
     * reach the placeholder branch.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isEmpty) {
            EMPTY_VIEW_TYPE
        } else super.getItemViewType(position)
    }

    /**
     * 是否开启默认内置的空数据布局
     */
    open fun isOpenEmptyView(): Boolean {
        return true
    }

    /**
     * 内置空数据布局
     */
    open fun getEmptyView(): Int {
        return R.layout.custom_empty_view
    }

    /**
     * 如果开启空数据布局权限，需要覆写此方法，用于绑定绑定数据
     *
     * @param viewHolder vh
     */
    open fun bindEmptyView(viewHolder: RecyclerView.ViewHolder) {}

    val isEmpty: Boolean
        get() = (items.size == 0) && isOpenEmptyView()

    fun setNewData(items: List<T>?) {
        this.items.clear()
        this.items.addAll(items!!)
        notifyDataSetChanged()
    }

    fun addData(items: List<T>?) {
        this.items.addAll(items!!)
        // The start index is the new size minus the added count, e.g. 20 items plus 5 gives the
        // inserted range 20 to 24.
        notifyItemRangeInserted(this.items.size - items.size, items.size)
    }

    fun remove(position: Int) {
        this.items.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds every row after the removed one so that they get their shifted positions, e.g.
        // removing index 3 from 10 rows refreshes 6 rows from index 3.
        notifyItemRangeChanged(position, this.items.size - position)
    }

    /**
     * 设置加载更多监听,加载更多处理
     */
    fun setLoadMoreListener(recyclerView: RecyclerView, loader: () -> Unit) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The layout manager must be a LinearLayoutManager, or this cast throws.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                //数据充满列表情况下
                if (manager.findLastVisibleItemPosition() >= recyclerView.layoutManager!!
                        .itemCount - 10 && dy > 0
                    && !isLoading
                ) {//滚动到接近底部，可以自己定义
                    // This fires when the last visible row is within 10 of the end and the list
                    // scrolls down, so with 30 rows it fires from row 20 on. isLoading then blocks
                    // repeats until setLoadComplete or setLoadFail clears it, even from inside loader.
                    isLoading = true
                    loader()
                }
            }

            // onScrolled needs dy > 0, so this idle-state check also lets lists too short to
            // scroll trigger the loader.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                //数据未充满列表情况下
                if (manager.findLastVisibleItemPosition() >= recyclerView.layoutManager!!
                        .itemCount - 10 && (newState == RecyclerView.SCROLL_STATE_IDLE)
                    && !isLoading
                ) {//滚动到接近底部，可以自己定义
                    isLoading = true
                    loader()
                }
            }
        })
    }

    open class EmptyViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    /**
     * 处理加载更多完成
     */
    fun setLoadComplete() {
        isLoading = false
    }

    /**
     * 处理加载更多失败
     */
    fun setLoadFail() {
        isLoading = false
    }

    @JvmName("getItemsOf")
    fun getItems(): MutableList<T> = items

    val data: MutableList<T>?
        get() = items

    companion object {
        const val EMPTY_VIEW_TYPE = -1
    }
}
