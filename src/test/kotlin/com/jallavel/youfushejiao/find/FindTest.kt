package com.jallavel.youfushejiao.find

import android.app.Activity
import androidx.lifecycle.LiveData
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.POST
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.ui.AppTest
import org.junit.Before
import youfu.server.StubServer

/** What the find tests share, on top of the app's: users in one region, a signed-in user. */
abstract class FindTest : AppTest() {

    /** Calls that set a test up, as the app's ApiStores declare them. */
    interface Setup {
        @ENCRYPT
        @POST("FriendManage/addFriend")
        fun addFriend(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("UserSearch/friendMatching")
        fun match(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    protected val setup: Setup = HttpProxy.createService(Setup::class.java, HOST)
    protected val find: ApiStore = HttpProxy.createService(ApiStore::class.java, HOST)
    protected lateinit var me: String

    @Before
    fun signInMe() {
        me = newUser("阿福")
        signIn(me)
    }

    /** A user in 广东省 广州市 unless [fields] say otherwise, with an avatar. */
    override fun newUser(nickname: String, vararg fields: Pair<String, Any>): String =
        super.newUser(nickname, "region" to "广东省 广州市", *fields).also {
            StubServer.user(it)["faceUrl"] = "http://127.0.0.1:8080/upload/$it.png"
        }

    protected fun shows(activity: Activity, text: String) = texts(activity.window.decorView).any { it.contains(text) }

    protected fun rows(table: String) = StubServer.rows(table)
}
