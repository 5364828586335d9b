/*
 * Forwards only afterTextChanged, to the block last set by _afterTextChanged. Until a block is
 * set, and for the other two callbacks, edits do nothing here.
 */
package com.jallavel.common.utils.obj

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher 的 DSL 写法：只写需要的回调
 */
class TextWatcherObj : TextWatcher {
    private var afterTextChanged: ((Editable?) -> Unit)? = null

    fun _afterTextChanged(block: (Editable?) -> Unit) {
        afterTextChanged = block
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
