/*
 * Lets the user set the question and answer on an album and hands the edited album back to the
 * screen that opened it. initViews adds a live length counter to each field and fills both fields
 * from the AlbumInfo passed under the "albumType" extra. The toolbar confirm action runs
 * commitQuestion, which checks the input and sends it through AlbumQuestionModule. On success it
 * returns the updated AlbumInfo as the result under the same key.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import android.content.Intent
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.utils.obj.TextWatcherObj
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.AlbumInfo
import kotlinx.android.synthetic.main.activity_album_question.*

class AlbumQuestionActivity : BaseViewModelActivity<AlbumQuestionModule>() {

    // The album being edited. It is set only when the launching intent carries "albumType", and it
    // is changed in place and returned on success.
    private var albumTypeInfo: AlbumInfo? = null

    override fun getLayoutID(): Int = R.layout.activity_album_question

    override fun initViews() {

        // Show the current input length of the question
        val questionWatcher = TextWatcherObj()
        questionWatcher._afterTextChanged {
            // Shows the current length over 30; for example, 12 typed characters shows "12/30".
            tv_checking_question_album.text = "${it?.length}/30"
        }
        edit_checking_question_album.addTextChangedListener(questionWatcher)

        // Show the current input length of the answer
        val answerWatcher = TextWatcherObj()
        answerWatcher._afterTextChanged {
            tv_checking_question_answer_album.text = "${it?.length}/30"
        }
        edit_checking_question_answer_album.addTextChangedListener(answerWatcher)

        val albumTypeInfo1 = intent.getSerializableExtra("albumType")

        if (albumTypeInfo1 != null){
            // The extra is cast to AlbumInfo, so callers must pass that type under this key;
            // without the extra both fields start empty.
            this.albumTypeInfo = albumTypeInfo1 as AlbumInfo
            edit_checking_question_album.setText(defaultValue(albumTypeInfo?.question,""))
            edit_checking_question_answer_album.setText(defaultValue(albumTypeInfo?.answer,""))
        }
    }

    override fun initToolBar() {
        setToolBarTitle("设置问题与答案", true)
        setRightNaTitle("确定"){
            commitQuestion()
        }
    }

    private fun commitQuestion() {
        val question = edit_checking_question_album.text.toString()
        val answer = edit_checking_question_answer_album.text.toString()

        if (question.isEmpty()) {
            "请输入问题".showMsg()
            return
        }

        if (answer.isEmpty()) {
            "请输入答案".showMsg()
            return
        }

        // userId and albumId are forced non-null, so a commit needs a signed-in user and an album
        // from the intent, or it throws before any request is made.
        val map = HashMap<String, Any>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["question"] = question
        map["answer"] = answer
        map["albumId"] = albumTypeInfo?.id!!

        // Shown here; AlbumQuestionModule dismisses it when the response callback runs.
        mViewModel.showLoading()
        mViewModel.albumInsertByQuestion(map) {
            // Updating the same instance means the caller gets the new question and answer along
            // with the album's original id and other fields.
            albumTypeInfo?.question = question
            albumTypeInfo?.answer = answer

            val intent = Intent()
            intent.putExtra("albumType",albumTypeInfo)
            setResult(Activity.RESULT_OK,intent)

            finish()

        }


    }

    override fun initData() {

    }

    override fun isOpenToolbar(): Boolean = true
}
