/*
 * Shows a question and lets a caller-supplied callback run only after the user types the matching
 * answer. initView fills in the question text and wires up the send button. The button's handler
 * checks the input and, on a match, runs answerTrue and then closes the dialog.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R

class AlbumAnswerDialog(context: Context, private val question:String?,
                        private val answer:String?, private val answerTrue:()->Unit):BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_album_answer

    override fun initView() {
        findViewById<TextView>(R.id.tv_album_question).text = question
        setNoClickListener(findViewById<Button>(R.id.bt_send_album_answer)){
            when(it.id){
                R.id.bt_send_album_answer->{
                    val editAnswer = findViewById<EditText>(R.id.edit_album_answer).text.toString()
                    // An empty field shows a prompt and keeps the dialog open, so answerTrue never
                    // runs without input.
                    if (editAnswer.isEmpty()){
                        showMsg("请输入答案")
                        return@setNoClickListener
                    }
                    // The comparison is exact string equality, so case and spacing must match. If
                    // answer is null, no typed text equals it.
                    if (editAnswer != answer){
                        showMsg("答案错误")
                        return@setNoClickListener
                    }
                    // The callback runs before dismiss, so the dialog is still open when
                    // answerTrue executes.
                    answerTrue()
                    dismiss()
                }
            }
        }

    }

}
