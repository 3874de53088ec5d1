package com.example.dangerouscargodriver.ui.fragment.control

import com.example.dangerouscargodriver.ui.dialog.TipDialog

//交货指引
class OrderDeliveryGuideDialog : TipDialog("卸货后上传回单")

//合同指引
class ContractGuideDialog : TipDialog("在订单详情中签署运输合同")

//外协合同指引
class OutsourceContractGuideDialog : TipDialog("签署外协合同后方可出车")
