// Stand-in for the platform backend (ApiService): answers from data held in memory, set by the start or a test.
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.*

class MemoryApiService : ApiService {
    var commissionConfig: UserCommissionConfigModel? = null
    var lastContact: LastOrderContact? = null
    val sgDetails = mutableMapOf<String, SgDetailBean>()
    var wallets = 0
    val sgList = mutableListOf<SgListBean>()
    var user: UserInfo? = null
    val orders = mutableListOf<OrderListBean>()
    val departedTids = mutableListOf<String?>()
    var ad: SplashAdModel? = null
    var inTransitOrder: UserInTransitOrderModel? = null
    var toSubmit: ToSubmitInfo? = null

    override fun getUserCommissionConfig() = commissionConfig
    override fun getLastOrderContact() = lastContact
    override fun getSgDetail(sgId: String) = sgDetails[sgId]
    override fun getWalletCount() = wallets
    override fun getSgList(adCode: String?) = sgList.filter { adCode == null || it.ad_code == adCode }
    override fun getUserInfo() = user
    override fun getOrderList() = orders.toList()
    override fun goCar(tid: String?) {
        departedTids += tid
    }
    override fun getSplashAd() = ad
    override fun getUserInTransitOrder() = inTransitOrder
    override fun getToSubmitInfo() = toSubmit
}
