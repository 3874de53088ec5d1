/*
 * A no-argument callback that opens MyNewOrderDetailInfoActivity for the model's in-transit order
 * id, with current_user_type set to 1.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import com.example.dangerouscargodriver.bean.UserInTransitOrderModel
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.order.MyNewOrderDetailInfoActivity

/**
 * 打开待确认订单详情
 */
class OpenNewOrderDetailAction(
    private val fragment: WorkFragment,
    private val model: UserInTransitOrderModel
) : () -> Unit {

    override fun invoke() {
        openOrderDetail()
    }

    private fun openOrderDetail() {
        // The safe call on context makes this a no-op when the fragment is detached, instead of
        // throwing.
        fragment.context?.startActivity(
            Intent(fragment.activity, MyNewOrderDetailInfoActivity::class.java).also {
                it.putExtra("order_id", model.in_transit_order_id)
                it.putExtra("current_user_type", 1)
            }
        )
    }
}
