/*
 * A demo run that asserts nothing. It passes if the launch completes without throwing, and the
 * printed texts show what the workbench displayed.
 */
package com.example.dangerouscargodriver

import android.Manifest.permission.*
import android.os.Looper
import android.view.*
import android.widget.TextView
import com.amap.api.location.*
import com.example.dangerouscargodriver.bean.*
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.net.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The start: Robolectric hosts the app; sample data goes into the stand-ins, then MainActivity starts. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        AMapLocationClient.fix = AMapLocation(30.27, 120.15, "330100")
        AuthController.Instance().token = "demo"
        (apiService as MemoryApiService).apply {
            // The cast holds because App.onCreate installed a MemoryApiService, and Robolectric
            // runs that before the test body.
            sgList += listOf(SgListBean("1", "甲醇 30吨 杭州", "330100"), SgListBean("2", "硫酸 20吨 北京", "110000"))
            orders += OrderListBean(OrderListBean.BaseInfo("甲醇", "m1", 1), OrderListBean.CarrierInfo("t1", 1))
            user = UserInfo(UserInfo.Settled("0"))
            ad = SplashAdModel("1", "http://localhost/ad.png", 1, "http://localhost/ad", null)
        }
        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        // Runs queued main-thread work, such as posted fragment and LiveData callbacks, before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()
        printTexts(root)
    }

    /**
     * A depth-first walk in child order; EditTexts and Buttons extend TextView, so their texts
     * print too.
     */
    private fun printTexts(view: View) {
        if (view is TextView) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
