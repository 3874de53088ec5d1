/*
 * The form screen for publishing an ordinary-goods resource. It is a RecyclerView holding a cargo
 * item and a freight item, and the activity answers the freight item through callbacks set on it:
 * the wallet check and every rate edit. Results go back to the item as payload updates. After the
 * first layout pass, loadData prefills the commission config, the last contact and, when an sg_id
 * extra is present, the goods-source detail.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.*
import com.angcyo.dsladapter.DslAdapter
import com.example.dangerouscargodriver.bean.UserCommissionConfigModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.net.apiService
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.*

//发布普货资源：货物信息、运费
class OrdinaryResourceActivity : AppCompatActivity() {
    val dslAdapter = DslAdapter()
    private val mFreightRateItem = FreightRateItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dslAdapter.addLastItem(CargoInformationItem())
        dslAdapter.addLastItem(mFreightRateItem)
        // The freight item calls this. With a wallet count above zero, it sends the online-payment
        // payload back to the item; otherwise it only toasts.
        mFreightRateItem.networkGetWalletCount = {
            if (apiService.getWalletCount() > 0) {
                mFreightRateItem.updateAdapterItem("update_rg_click_online_payment")
            } else {
                toast("请先开通钱包")
            }
        }
        // Recomputes the net amount on every rate edit. For example, a per-ton fee of 5, code 2,
        // weight 10 and rate 100 gives "50.00元".
        mFreightRateItem.etRateTextChangedListener = { code, weight, rate ->
            mFreightRateItem.tvActualArrivalText =
                "%.2f元".format(actualArrival(mFreightRateItem.mUserCommissionConfigModel, code, weight, rate))
            mFreightRateItem.updateAdapterItem("update_tv_actual_arrival")
        }
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dslAdapter
        }
        setContentView(recyclerView)
        //列表首次绑定后再按接口数据局部刷新
        recyclerView.post { loadData() }
    }

    // A response that is not null is stored on the freight item and announced with its own
    // payload, so the item refreshes only what it affects; a null response leaves the item's
    // defaults in place.
    private fun loadData() {
        apiService.getUserCommissionConfig()?.let {
            mFreightRateItem.mUserCommissionConfigModel = it
            mFreightRateItem.updateAdapterItem("update_UserCommissionConfigModel")
        }
        apiService.getLastOrderContact()?.let {
            mFreightRateItem.mLastOrderContact = it
            mFreightRateItem.updateAdapterItem("update_LastOrderContact")
        }
        // Nothing is prefilled from the goods source when the extra is absent or the detail comes
        // back null.
        intent.getStringExtra("sg_id")?.let { apiService.getSgDetail(it) }?.let {
            mFreightRateItem.mSgDetailBean = it
            mFreightRateItem.updateAdapterItem("update_SgDetailBean")
        }
    }
}

/**
 * 实际到账。收取技术服务费（status == 1）时：unit 1 按百分比扣除；其它按元/吨扣除，
 * 单吨（code 1）扣一次，单车（code 2）按重量扣。
 */
fun actualArrival(config: UserCommissionConfigModel?, code: Int?, weight: String?, rate: String): Double {
    // A rate that cannot be parsed, or a missing or unparseable config value, counts as 0.0.
    val money = rate.toDoubleOrNull() ?: 0.0
    val value = config?.value?.toDoubleOrNull() ?: 0.0
    return when {
        // This covers the fee being off or no config at all: the whole rate is paid out.
        config?.status != 1 -> money
        // Percentage fee, which ignores code and weight: value 5 with rate 100 gives 100 × 95 /
        // 100 = 95.
        config.unit == 1 -> money * (100 - value) / 100
        // Per-car with value 5, weight "10" and rate 100 gives 100 − 50 = 50, and a missing weight
        // deducts nothing. Any other code, including null, deducts value once: 100 − 5 = 95.
        code == 2 -> money - value * (weight?.toDoubleOrNull() ?: 0.0)
        else -> money - value
    }
}
