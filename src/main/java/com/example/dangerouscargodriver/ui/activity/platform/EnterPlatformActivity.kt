package com.example.dangerouscargodriver.ui.activity.platform

import androidx.appcompat.app.AppCompatActivity

//入驻平台
class EnterPlatformActivity : AppCompatActivity()
