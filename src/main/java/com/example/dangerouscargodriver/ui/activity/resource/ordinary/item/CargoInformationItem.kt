/*
 * The cargo-information row. It copies the weight field's text into mCargoInformationModel on
 * every change. It then asks the item tagged "FreightRateItem" to refresh its rate-field settings
 * with a payload. Nothing is refreshed when this item is not in an adapter or no item has that
 * tag.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary.item

import android.text.Editable
import android.text.TextWatcher
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.findItemByTag
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.CargoInformationModel

//普货资源 货物信息
class CargoInformationItem : DslAdapterItem() {
    var mCargoInformationModel: CargoInformationModel? = CargoInformationModel()

    init {
        itemTag = "CargoInformationItem"
        itemLayoutId = R.layout.item_cargo_information
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // Payload rebinds return here, so partial refreshes attach no further watchers to
        // et_weight; only full binds do.
        if (payloads.isNotEmpty()) return
        itemHolder.et(R.id.et_weight)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Stores the raw text, unparsed; it is null only if s is null.
                mCargoInformationModel?.sgWeight = s?.toString()
                //重量变化后刷新运费输入框是否可输入
                itemDslAdapter?.findItemByTag("FreightRateItem")?.updateAdapterItem("update_editTextSettings")
            }
        })
    }
}
