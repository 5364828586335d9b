/*
 * Callback contract for item taps and long presses in a list.
 */
package com.jallavel.youfushejiao.find.adapter;

public interface RecycleViewItemListener {

    boolean onItemLongClick(int position);

    void onItemClick(int position);
}
