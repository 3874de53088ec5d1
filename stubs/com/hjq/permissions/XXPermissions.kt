// Stand-in for com.hjq.permissions (XXPermissions, not served): reports which requested permissions the app holds.
package com.hjq.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object Permission {
    const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
    const val ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION
}

class XXPermissions private constructor(private val context: Context) {
    private val permissions = mutableListOf<String>()

    fun permission(permission: String) = apply { permissions += permission }

    /** 回调已授予的权限，以及是否全部授予 */
    fun request(callback: (granted: List<String>, all: Boolean) -> Unit) {
        // Only reads current grants, unlike XXPermissions, which prompts the user for any
        // permission not yet held.
        val granted = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        callback(granted, granted.size == permissions.size)
    }

    companion object {
        fun with(context: Context) = XXPermissions(context)
    }
}
