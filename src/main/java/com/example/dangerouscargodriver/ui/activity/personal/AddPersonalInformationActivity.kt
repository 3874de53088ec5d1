package com.example.dangerouscargodriver.ui.activity.personal

import androidx.appcompat.app.AppCompatActivity

//填写个人资料
class AddPersonalInformationActivity : AppCompatActivity()
