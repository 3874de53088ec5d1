package com.example.dangerouscargodriver.ui.activity.platform

import androidx.appcompat.app.AppCompatActivity

//入驻信息
class EnterPlatformPersonalSuccessActivity : AppCompatActivity()
