/*
 * Decides what tapping the pre-departure check does for an order. If the carrier has not submitted
 * the driving check, it opens the web inspection page in WebActivity. Otherwise it proceeds to
 * fragment.goCar, first showing a reminder bottom sheet when the order has an msds_id and asks for
 * a reminder. The type argument is not read.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import com.example.dangerouscargodriver.bean.OrderListBean
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.WebActivity
import com.example.dangerouscargodriver.ui.dialog.DepartureReminderBottomDialog
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

/**
 * 处理用车前检查的点击逻辑
 */
class DepartureCheckHandler(private val fragment: WorkFragment) : (Int, OrderListBean) -> Unit {

    override fun invoke(type: Int, orderData: OrderListBean) {
        // Only a flag of exactly 0 opens the web page; a null carrier_info or null flag is not
        // equal to 0, so it goes to the else branch.
        if (orderData.carrier_info?.is_submit_check_driving == 0) {
            fragment.startActivity(
                Intent(fragment.requireContext(), WebActivity::class.java).apply {
                    // The page gets the current auth token and the carrier tid as query
                    // parameters; a null tid is written as the text "null" by the string template.
                    putExtra(
                        "Url",
                        "jump_url/departure_inspection?version=4.5.14&token=${AuthController.Instance().token}&tid=${orderData.carrier_info?.tid}"
                    )
                }
            )
        } else {
            if (dlcIsNotEmpty(orderData.base_info?.msds_id)) {
                // Only a value of exactly 1 shows the reminder; null or any other value goes
                // straight to goCar.
                if (orderData.base_info?.order_remind_before_driving == 1) {
                    DepartureReminderBottomDialog(
                        orderData.base_info?.msds_id,
                        orderData.base_info?.sg_name
                    ) {
                        // goCar is handed to the dialog as its callback, so on this path it runs
                        // when the dialog calls it, not right away.
                        fragment.goCar(orderData)
                    }.show(
                        fragment.childFragmentManager,
                        "DepartureReminderBottomDialog"
                    )
                } else {
                    fragment.goCar(orderData)
                }
            } else {
                fragment.goCar(orderData)
            }
        }
    }
}
