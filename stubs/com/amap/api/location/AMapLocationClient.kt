// Stand-in for com.amap.api.location (AMap's location service and the device's GPS): reports the fix that a
// caller set in AMapLocationClient.fix, else a location with a non-zero error code.
package com.amap.api.location

import android.content.Context

class AMapLocation(
    val latitude: Double,
    val longitude: Double,
    val adCode: String?,
    val errorCode: Int = 0
)

class AMapLocationClient(context: Context) {
    private var listener: ((AMapLocation) -> Unit)? = null

    fun setLocationListener(listener: (AMapLocation) -> Unit) {
        this.listener = listener
    }

    fun startLocation() {
        listener?.invoke(fix ?: AMapLocation(0.0, 0.0, null, 12))
    }

    companion object {
        /** 设备当前的定位结果 */
        var fix: AMapLocation? = null
    }
}
