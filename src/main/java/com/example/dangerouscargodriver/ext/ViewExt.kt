/*
 * Helpers to show or hide a view, log under one tag and toast through App.context, which
 * App.onCreate must already have set.
 */
package com.example.dangerouscargodriver.ext

import android.util.Log
import android.view.View
import android.widget.Toast
import com.example.dangerouscargodriver.App

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun logd(msg: String) {
    Log.d("DangerousCargoDriver", msg)
}

fun toast(msg: String) {
    Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
}
