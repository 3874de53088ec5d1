/*
 * Removes the "itemWorkEnter" item that WorkEnterItemRenderer inserts; it is looked up in
 * fragment.dslAdapter but removed from the adapter passed in.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.findItemByTag

/**
 * 移除“进入平台”按钮
 */
class RemoveWorkEnterItemRenderer(private val fragment: WorkFragment) : (DslAdapter) -> Unit {

    override fun invoke(dslAdapter: DslAdapter) {
        // If no item has this tag, the adapter is left unchanged.
        fragment.dslAdapter.findItemByTag("itemWorkEnter")?.let { item ->
            dslAdapter.removeItem(item)
        }
    }
}
