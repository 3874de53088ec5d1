/*
 * Inserts the platform-entry item into the given adapter at position 4 with layout
 * item_work_enter. It is tagged so that RemoveWorkEnterItemRenderer can find and remove it later.
 * A click opens one of two activities depending on the user's settlement audit status.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.ui.activity.platform.EnterPlatformActivity
import com.example.dangerouscargodriver.ui.activity.platform.EnterPlatformPersonalSuccessActivity

/**
 * 插入“进入平台”入口，点击时根据入驻审核状态跳转
 */
class WorkEnterItemRenderer(private val fragment: WorkFragment) : (DslAdapter) -> Unit {

    override fun invoke(dslAdapter: DslAdapter) {
        dslAdapter.insertItem(
            DslAdapterItem().apply {
                itemLayoutId = R.layout.item_work_enter
                // This tag must match the string that RemoveWorkEnterItemRenderer searches for, or
                // the item cannot be removed.
                itemTag = "itemWorkEnter"
                // auditStatus is read from appViewModel at click time, not at insertion time, so a
                // later change to the user info changes where the tap leads. A status of "1" or
                // "2" opens EnterPlatformPersonalSuccessActivity. Any other value, including null
                // user info or a null settled field, opens EnterPlatformActivity.
                itemClick = {
                    if (appViewModel.mUserInfo.value?.settled?.auditStatus == "1" ||
                        appViewModel.mUserInfo.value?.settled?.auditStatus == "2"
                    ) {
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                EnterPlatformPersonalSuccessActivity::class.java
                            ).apply {
                                putExtra("special", "special")
                            }
                        )
                    } else {
                        fragment.startActivity(
                            Intent(
                                fragment.context,
                                EnterPlatformActivity::class.java
                            )
                        )
                    }
                }
            },
            4
        )
    }
}
