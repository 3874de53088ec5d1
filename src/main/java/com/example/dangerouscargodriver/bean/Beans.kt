package com.example.dangerouscargodriver.bean

import java.io.Serializable

/**
 * actualArrival applies the fee only when status is 1; unit 1 makes value a percentage, and any
 * other unit makes it an amount per ton.
 */
data class UserCommissionConfigModel(val status: Int?, val unit: Int?, val value: String?)

data class LastOrderContact(val sg_contact: String?, val sg_contact_phone: String?)

data class SgDetailBean(val baseInfo: BaseInfo?, val paymentInfo: PaymentInfo?) {
    data class BaseInfo(val sgContact: String?, val sgContactPhone: String?)

    /** paymentForm 1=在线支付 2=电汇洽谈；expectedFreightUnit 1=吨 2=车 */
    data class PaymentInfo(
        val paymentForm: String?,
        val expectedFreightUnit: Int?,
        val freight: String?,
        val expectedFreightTon: String?
    )
}

data class SgListBean(val sg_id: String, val sg_name: String?, val ad_code: String?)

/**
 * A var, because CargoInformationItem writes the weight field's text into it on every change.
 */
data class CargoInformationModel(var sgWeight: String? = null)

data class OrderListBean(val base_info: BaseInfo?, val carrier_info: CarrierInfo?) {
    data class BaseInfo(val sg_name: String?, val msds_id: String?, val order_remind_before_driving: Int?)

    /** is_submit_check_driving 0=未提交用车前检查 */
    data class CarrierInfo(val tid: String?, val is_submit_check_driving: Int?)
}

data class UserInfo(val settled: Settled?) {
    /** 入驻审核状态 */
    data class Settled(val auditStatus: String?)
}

data class SplashAdModel(
    val ad_id: String?,
    val ad_url: String?,
    val jump_type: Int?,
    val jump_url: String?,
    val jump_co_id: String?
)

data class UserInTransitOrderModel(val in_transit_order_id: String?)

/**
 * Serializable so the instance can travel as an Intent extra; it has no fields.
 */
class ToSubmitInfo : Serializable
