/*
 * A no-argument callback that opens AddPersonalInformationActivity and passes the ToSubmitInfo
 * under the "type" key.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import com.example.dangerouscargodriver.bean.ToSubmitInfo
import com.example.dangerouscargodriver.ui.activity.personal.AddPersonalInformationActivity

/**
 * 打开个人资料填写页
 */
class OpenPersonalInfoAction(
    private val fragment: WorkFragment,
    private val info: ToSubmitInfo
) : () -> Unit {

    override fun invoke() {
        openPersonalInfo()
    }

    private fun openPersonalInfo() {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        val intent = Intent(fragment.requireActivity(), AddPersonalInformationActivity::class.java)
        intent.putExtra("type", info)
        fragment.startActivity(intent)
    }
}
