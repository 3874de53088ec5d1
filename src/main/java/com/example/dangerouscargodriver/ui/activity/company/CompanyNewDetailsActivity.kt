package com.example.dangerouscargodriver.ui.activity.company

import androidx.appcompat.app.AppCompatActivity

//企业详情
class CompanyNewDetailsActivity : AppCompatActivity()
