/*
 * Shows one guide dialog on the fragment's child fragment manager, chosen by the type code;
 * orderData is not read.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import com.example.dangerouscargodriver.bean.OrderListBean

/**
 * 根据类型显示相应的引导弹窗
 */
class GuideDialogShower(private val fragment: WorkFragment) : (Int, OrderListBean) -> Unit {

    override fun invoke(type: Int, orderData: OrderListBean) {
        // Type 2 opens OrderDeliveryGuideDialog, 3 opens ContractGuideDialog and 4 opens
        // OutsourceContractGuideDialog; any other type, such as 1, does nothing because there is
        // no else branch.
        when (type) {
            2 -> {
                OrderDeliveryGuideDialog().show(
                    fragment.childFragmentManager,
                    "OrderDeliveryGuideDialog"
                )
            }
            3 -> {
                ContractGuideDialog().show(
                    fragment.childFragmentManager,
                    "ContractGuideDialog"
                )
            }
            4 -> {
                OutsourceContractGuideDialog().show(
                    fragment.childFragmentManager,
                    "OutsourceContractGuideDialog"
                )
            }
        }
    }
}
