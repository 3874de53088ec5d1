/*
 * Asks for fine and coarse location permission, then loads the list through getSgList. When both
 * permissions are granted, it stores the location in appViewModel and passes the location's
 * adCode. Otherwise it passes null.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import com.example.dangerouscargodriver.appViewModel
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * 请求定位权限并在授权后执行后续操作
 */
class RequestLocationAction(private val fragment: WorkFragment) : () -> Unit {

    override fun invoke() {
        requestLocation()
    }

    private fun requestLocation() {
        XXPermissions.with(fragment.requireContext())
            .permission(Permission.ACCESS_FINE_LOCATION)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .request { _, all ->
                if (all) {
                    // 请求定位
                    fragment.getGaoDeLocation { location ->
                        appViewModel.setLogAndLat(location)
                        fragment.mViewModel.getSgList(location.adCode)
                    }
                } else {
                    // A denial or partial grant still loads the list, just without a region code.
                    fragment.mViewModel.getSgList(null)
                }
            }
    }
}
