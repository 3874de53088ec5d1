package com.example.dangerouscargodriver.ui.activity.resource.dispatch.order

import androidx.appcompat.app.AppCompatActivity

//订单详情
class MyNewOrderDetailInfoActivity : AppCompatActivity()
