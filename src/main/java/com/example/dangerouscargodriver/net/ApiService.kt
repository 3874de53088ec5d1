/*
 * The backend contract, with no suspend or callback forms: each call blocks its caller and returns
 * the result directly. Screens reach it through the global apiService, which App.onCreate fills.
 */
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.*

/** 平台后台接口 */
interface ApiService {
    fun getUserCommissionConfig(): UserCommissionConfigModel?
    fun getLastOrderContact(): LastOrderContact?
    fun getSgDetail(sgId: String): SgDetailBean?
    fun getWalletCount(): Int
    fun getSgList(adCode: String?): List<SgListBean>
    fun getUserInfo(): UserInfo?
    fun getOrderList(): List<OrderListBean>
    fun goCar(tid: String?)
    fun getSplashAd(): SplashAdModel?
    fun getUserInTransitOrder(): UserInTransitOrderModel?
    fun getToSubmitInfo(): ToSubmitInfo?
}

lateinit var apiService: ApiService
