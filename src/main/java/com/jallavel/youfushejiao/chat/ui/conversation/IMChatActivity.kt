package com.jallavel.youfushejiao.chat.ui.conversation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.jallavel.youfushejiao.chat.R

/**
 * Hosts ChatFragment for the conversation in the "chatInfo" extra, handed on under the same key.
 */
class IMChatActivity : AppCompatActivity() {

    private var chatFragment: ChatFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_chat)
        val chatInfo = intent.getSerializableExtra("chatInfo") as? ChatInfo
        if (chatInfo == null) {
            finish()
            return
        }
        chatFragment = ChatFragment().apply {
            arguments = Bundle().apply { putSerializable("chatInfo", chatInfo) }
        }
        supportFragmentManager.beginTransaction().replace(R.id.fy_im_chat, chatFragment!!).commitAllowingStateLoss()
    }

    /**
     * The profile screens are started from here with request code 666; their result (333 after a
     * friend is deleted) goes on to the chat.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666) {
            chatFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
