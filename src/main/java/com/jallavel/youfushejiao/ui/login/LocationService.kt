/*
 * A background service that configures Tencent location updates when it is created. It requests
 * GCJ-02 coordinates every five seconds with GPS allowed, at request level mLevel. Each fix or
 * status callback is turned into text and passed to updateLocationStatus. Failed fixes, and a wifi
 * status of 5, are also shown to the user through showMsg. onDestroy removes the listener that
 * onCreate registered, which ends the update cycle.
 */
package com.jallavel.youfushejiao.ui.login

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.map.geolocation.TencentPoi
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.util.DemoUtils

class LocationService : Service(), TencentLocationListener {


    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    /**
     * mLevel takes LEVELS[3], which is 4. That value is sent in the request and also chosen by
     * toString to decide which fields to print.
     */
    private val LEVELS = intArrayOf(0, 1, 3, 4)
    private val DEFAULT = 2
    private var mLevel = LEVELS[3]

    /**
     * Fetches the manager again on every call instead of keeping it in a field; onCreate and
     * onDestroy each call this.
     */
    private fun getTencentLocationManager(): TencentLocationManager? {
        var mLocationManager = TencentLocationManager.getInstance(this)
        return mLocationManager
    }

    override fun onCreate() {
        super.onCreate()

        var mLocationManager = getTencentLocationManager()
        if (mLocationManager != null) {
            // The coordinate type is set before the request, so every later callback reports
            // GCJ-02 coordinates.
            mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02)
        }

        // 5 * 1000 * 1L gives 5000 milliseconds, typed as Long.
        val requestName = TencentLocationRequest.create()
            .setInterval(5 * 1000 * 1L)//设置定位周期(位置监听器回调周期)为5s
            .setAllowGPS(true)//允许使用GPS定位
            .setQQ("10001")//设置用户QQ号
            .setRequestLevel(mLevel)
        if (mLocationManager != null) {
            // Passing the main looper makes onLocationChanged and onStatusUpdate run on the main
            // thread.
            mLocationManager.requestLocationUpdates(requestName, this, getMainLooper())
        }
        // Builds a start message from the request and the manager's coordinate type, which
        // DemoUtils.toString turns into text.
        if (mLocationManager != null) {
            "开始定位: $requestName, 坐标系="?.let { updateLocationStatus(it + DemoUtils.toString(mLocationManager!!.getCoordinateType())) }

        }

    }

    override fun onDestroy() {
        Log.e("qdxx", "onDestroy")
        // Unregistering this listener stops the five-second callbacks once the service is gone.
        getTencentLocationManager()?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    fun updateLocationStatus(msg: String) {

    }


    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        updateLocationStatus("name:" + name + " status:" + status + " desc:" + desc)
        // Kotlin's equals on a nullable String returns false for a null name. The match is
        // case-sensitive, so only a provider named exactly "wifi" with status 5 shows the prompt.
        if (name.equals("wifi", false) && status == 5) {
            showMsg("请打开位置开关")
        }

    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        var msg: String
        // Expects location to be non-null whenever error is ERROR_OK, because it is dereferenced
        // with !!.
        if (error == TencentLocation.ERROR_OK) {
            msg = toString(location!!, mLevel)
        } else {
            msg = "定位失败: $reason"
            showMsg(msg)

        }
        updateLocationStatus(msg)
    }

    /**
     * Builds comma-terminated key=value text from the fix. Latitude, longitude, altitude and
     * accuracy are always included. Level 1 adds name and address, while levels 3, 4 and 7 add the
     * administrative fields. Other levels, such as 0, keep only the four base values. With mLevel
     * 4 and five POIs, the output is the base and administrative fields followed by three POI
     * lines.
     */
    private fun toString(location: TencentLocation, level: Int): String {

        var sb: StringBuilder = java.lang.StringBuilder()
        sb.append("latitude=").append(location.latitude).append(",")
        sb.append("longitude=").append(location.longitude).append(",")
        sb.append("altitude=").append(location.altitude).append(",")
        sb.append("accuracy=").append(location.accuracy).append(",")

        when (level) {
            1 -> {
                sb.append("name=").append(location.name).append(",")
                sb.append("address=").append(location.address).append(",")
            }
            3, 4, 7 -> {
                sb.append("nation=").append(location.nation).append(",")
                sb.append("province=").append(location.province).append(",")
                sb.append("city=").append(location.city).append(",")
                sb.append("district=").append(location.district).append(",")
                sb.append("town=").append(location.town).append(",")
                sb.append("village=").append(location.village).append(",")
                sb.append("street=").append(location.street).append(",")
                sb.append("streetNo=").append(location.streetNo).append(",")

                //仅在level为4时附加最多3个POI
                if (level == 4) {
                    val poiList = location.poiList
                    val size = poiList.size
                    // Math.min caps the output at three POIs, and an empty list adds none.
                    for (index in 0 until Math.min(3, size)) {
                        sb.append("\n")
                        sb.append("poi[" + index + "]=")
                        sb.append(
                            toString(
                                poiList[index]
                            )
                        ).append(",")
                    }
                }
            }
        }
        return sb.toString()
    }

    private fun toString(poi: TencentPoi): String {
        // Every field, including the last one, ends with a comma, which matches the format of the
        // outer toString.
        return "name=" + poi.name + "," +
                "address=" + poi.address + "," +
                "catalog=" + poi.catalog + "," +
                "distance=" + poi.distance + "," +
                "latitude=" + poi.latitude + "," +
                "longitude=" + poi.longitude + ","

    }
}
