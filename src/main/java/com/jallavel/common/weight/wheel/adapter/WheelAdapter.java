package com.jallavel.common.weight.wheel.adapter;

/**
 * The items a WheelView shows: the wheel draws getItem(i).toString() for each row.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
