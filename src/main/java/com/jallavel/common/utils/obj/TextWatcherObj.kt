package com.jallavel.common.utils.obj

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher 的 DSL 写法：只写需要的回调
 */
class TextWatcherObj : TextWatcher {
    private var afterTextChanged: ((Editable?) -> Unit)? = null
    private var beforeTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    fun _afterTextChanged(block: (Editable?) -> Unit) {
        afterTextChanged = block
    }

    fun _beforeTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        beforeTextChanged = block
    }

    fun _onTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        onTextChanged = block
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChanged?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke(s, start, before, count)
    }
}
