/*
 * Shows the page named by the "Url" extra in a full-screen WebView; a missing extra becomes an
 * empty string rather than null.
 */
package com.example.dangerouscargodriver.ui.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

//网页：显示 extra Url
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("Url").orEmpty()) })
    }
}
