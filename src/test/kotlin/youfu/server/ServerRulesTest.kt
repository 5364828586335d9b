package youfu.server

import android.os.Looper
import androidx.lifecycle.LiveData
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.POST
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The server's rules that jobs rest on, asked through the app's own HTTP layer (HttpProxy, its AES
 * "data" field, OkHttpInstance and ApiDns) as the app asks them.
 */
@RunWith(RobolectricTestRunner::class)
class ServerRulesTest {

    /** The calls these tests make, declared as the app's ApiStores declare them. */
    interface Api {
        @POST("dysmsapi/phoneCode")
        fun sms(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @GET("User/register")
        fun register(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("User/loginByPhone")
        fun login(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("User/refined")
        fun refine(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("User/selectById")
        fun user(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("Coin/buyService")
        fun buyService(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/checkCount")
        fun checkCount(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/addFriend")
        fun addFriend(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/setVerification")
        fun setQuestion(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/setAddType")
        fun setAddType(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/getVerification")
        fun question(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    private val api = HttpProxy.createService(Api::class.java, "http://www.api-host.example:8080/")

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
    }

    @Test
    fun wrongPasswordIsRefused() {
        register("13800000001")
        assertEquals(1401, api.login(hashMapOf("phone" to "13800000001", "password" to "wrong")).await().code)
        assertEquals(200, api.login(hashMapOf("phone" to "13800000001", "password" to "secret")).await().code)
    }

    @Test
    fun shortBalanceIsRefused() {
        val me = register("13800000002")
        val month = hashMapOf<String, Any>("userId" to me, "amount" to "1", "type" to "2")
        assertEquals(1501, api.buyService(month).await().code)
        StubServer.addCoins(me, Coins.SERVICE_MONTH)
        assertEquals(200, api.buyService(month).await().code)
        assertEquals("true", profile(me)["preciseSearchTime"])
    }

    @Test
    fun dailyAddLimitStopsAdds() {
        val me = register("13800000003")
        val others = (0..Friends.DAILY_ADDS).map { register("1390000000$it") }
        others.dropLast(1).forEach { assertEquals(200, add(me, it)) }
        assertEquals(false, api.checkCount(hashMapOf("userId" to me)).await().data)
        assertEquals(1407, add(me, others.last()))
    }

    @Test
    fun questionLockedTargetServesItsQuestion() {
        val me = register("13800000004")
        val target = register("13800000005")
        api.setQuestion(hashMapOf("userId" to target, "problem" to "最喜欢的城市？", "answer" to "深圳")).await()
        api.setAddType(hashMapOf("userId" to target, "typeAddFriend" to 3, "typeSkipFriend" to 0)).await()
        assertEquals(3.0, profile(target)["typeAddFriend"])
        val question = api.question(hashMapOf("userId" to target)).await().data as Map<*, *>
        assertEquals("最喜欢的城市？" to "深圳", question["problem"] to question["answer"])
        assertEquals(200, add(me, target))
    }

    /** Registers with the SMS code the server sent, sets a nickname, returns the new user id. */
    private fun register(phone: String): String {
        api.sms(hashMapOf("phone" to phone)).await()
        val user = api.register(hashMapOf("phoneNum" to phone, "code" to StubServer.smsCode(phone), "password" to "secret"))
            .await().data as Map<*, *>
        val id = user["userId"] as String
        api.refine(hashMapOf("userId" to id, "nickname" to "u$phone")).await()
        return id
    }

    private fun profile(id: String) = api.user(hashMapOf("userId" to id)).await().data as Map<*, *>

    private fun add(me: String, friend: String) =
        api.addFriend(hashMapOf("userId" to me, "friendId" to friend, "source" to "Android")).await().code

    /** Observes like a screen does and runs the main looper until the answer is posted. */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return value ?: throw AssertionError("no answer from the server")
    }
}
