/*
 * Sets up process-wide state when the app starts. It stores the application as the global Context,
 * initialises DialogX, installs a MemoryApiService as apiService and creates the AppViewModel.
 * Both apiService and appViewModel are lateinit, so any read before this runs throws.
 */
package com.example.dangerouscargodriver

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.example.dangerouscargodriver.bean.UserInfo
import com.example.dangerouscargodriver.net.MemoryApiService
import com.example.dangerouscargodriver.net.apiService
import com.kongzue.dialogx.DialogX

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        DialogX.init(this)
        apiService = MemoryApiService()
        appViewModel = AppViewModel()
    }

    companion object {
        lateinit var context: Context
    }
}

/** 全局数据：用户信息、当前位置 */
lateinit var appViewModel: AppViewModel

class AppViewModel {
    val mUserInfo = MutableLiveData<UserInfo?>()
    /**
     * Stays 0.0 until setLogAndLat receives a location fix.
     */
    var mLatitude = 0.0
    var mLongitude = 0.0

    fun setLogAndLat(location: AMapLocation) {
        mLatitude = location.latitude
        mLongitude = location.longitude
    }
}
