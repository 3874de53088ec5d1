/*
 * Binds the freight section of an ordinary-cargo resource form inside a DslAdapter list: the
 * payment-method buttons, the per-vehicle or per-ton rate choice, a rate field limited to two
 * decimals, and contact fields. The host fills the public model fields, then refreshes with a
 * named payload, and onItemBind applies only the matching branch. Listeners and the rate-field
 * setup at the top run on every bind. Typed rates go out through etRateTextChangedListener, and
 * only while payment_form is 1. The weight comes from the sibling CargoInformationItem, found by
 * its tag.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary.item

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.containsPayload
import com.angcyo.dsladapter.findItemByTag
import com.angcyo.dsladapter.setBgDrawable
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.edit.DecimalDigitsInputFilter
import com.example.dangerouscargodriver.bean.LastOrderContact
import com.example.dangerouscargodriver.bean.SgDetailBean
import com.example.dangerouscargodriver.bean.UserCommissionConfigModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

//普货资源 运费
class FreightRateItem : DslAdapterItem() {
    /** 订单支付方式 1=在线支付 2=电汇洽谈 */
    var payment_form = 2

    /**
     * tv_actual_arrival 显示的文本
     */
    var tvActualArrivalText: String? = null
    /**
     * The et_rate that rateWatcher is attached to.
     */
    private var etRate: EditText? = null
    /**
     * The watcher currently attached to etRate, kept so it can be removed before a watcher is
     * attached to a different EditText; without it, watchers would pile up on rebinds.
     */
    private var rateWatcher: TextWatcher? = null

    /**
     * Contact and payment data read only by the update_SgDetailBean branch, which restores a saved
     * freight, payment form and unit.
     */
    var mSgDetailBean: SgDetailBean? = null
    /**
     * status 1 shows the technical service fee rows; value and unit fill the fee text.
     */
    var mUserCommissionConfigModel: UserCommissionConfigModel? = null
    var mLastOrderContact: LastOrderContact? = null

    /**
     * Called when online payment is tapped; payment_form is not changed there, and the switch to
     * online only happens when the host sends update_rg_click_online_payment.
     */
    var networkGetWalletCount: (() -> Unit)? = null

    /**
     * Receives (mode, weight, rate text): mode 2 per vehicle with the cargo weight string, or mode
     * 1 per ton with null weight.
     */
    var etRateTextChangedListener: ((Int?, String?, String) -> Unit)? = null

    init {
        // The tag lets findItemByTag locate this item, the same way this item locates
        // CargoInformationItem.
        itemTag = "FreightRateItem"
        itemLayoutId = R.layout.item_freight_rate
    }

    @SuppressLint("SetTextI18n")
    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        // Every bind, including payload-only ones, reaches the code below, so click listeners are
        // replaced rather than added.
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        //只允许两位小数
        itemHolder.et(R.id.et_rate)?.filters =
            arrayOf<InputFilter>(DecimalDigitsInputFilter(2))
        //-------这两种支付的设置-------
        editTextSettings(itemHolder)
        //在线支付
        itemHolder.tv(R.id.tv_online_payment)?.setOnClickListener {
            // payment_form stays unchanged here; the host decides and confirms through a payload.
            networkGetWalletCount?.invoke()
        }
        //电汇洽谈
        itemHolder.tv(R.id.tv_telegraphic_discussion)?.setOnClickListener {
            payment_form = 2
            // itemClickPay reads its parameter, not the field, so the field is set first to keep
            // the watcher's payment_form check consistent.
            itemClickPay(itemHolder, 2)
        }
        //运费计算方式
        itemHolder.v<RadioGroup>(R.id.rg_rate)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_click_1 -> {//按车辆
                    // Per vehicle: focusability is recomputed from whether a weight is filled, and
                    // the old rate is cleared.
                    editTextSettings(itemHolder)
                    //清空
                    itemHolder.et(R.id.et_rate)?.setText("")
                }
                R.id.rb_click_2 -> {//按照重量
                    // Per ton: focus is requested without rechecking weight, so
                    // isFocusableInTouchMode keeps its last setting.
                    itemHolder.et(R.id.et_rate)?.apply {
                        requestFocus()
                        setText("")
                    }
                }
            }
            //切换后隐藏实际到账
            itemHolder.view(R.id.tv_title_actual_arrival)?.gone()
            // The shown actual-arrival amount belonged to the previous rate mode, so both rows are
            // hidden.
            itemHolder.view(R.id.tv_actual_arrival)?.gone()
        }
        itemBottomInsert = SizeUtils.dp2px(10f)

        itemHolder.et(R.id.et_rate)?.setOnClickListener {
            //未填写重量时不可输入
            if (itemHolder.et(R.id.et_rate)?.isFocusableInTouchMode != true) {
                toast("请先填写重量")
            }
        }

        //添加 TextWatcher
        if (etRate != itemHolder.et(R.id.et_rate)) {
            // Recycled holders usually return the same EditText, so a watcher is attached once per
            // view; the watcher captures the itemHolder from the bind that created it.
            etRate?.removeTextChangedListener(rateWatcher)
            etRate = itemHolder.et(R.id.et_rate)
            etRate?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    logd("$s afterTextChanged-> FreightRateItem")
                    // Offline payment never reports rates, so fee and arrival calculations only
                    // run for online payment.
                    if (payment_form == 1 && s.dlcIsNotEmpty()) {
                        when (itemHolder.v<RadioGroup>(R.id.rg_rate)?.checkedRadioButtonId) {
                            R.id.rb_click_1 -> {//单车
                                //1.获取当前重量
                                itemDslAdapter?.findItemByTag("CargoInformationItem")?.let {
                                    if (it is CargoInformationItem) {
                                        // The weight is parsed only for the emptiness check; the
                                        // raw string is passed on. Example: weight "20", rate
                                        // "150" gives invoke(2, "20", "150").
                                        val sgWeight =
                                            it.mCargoInformationModel?.sgWeight?.toDoubleOrNull()
                                        if (sgWeight.dlcIsNotEmpty()) {
                                            etRateTextChangedListener?.invoke(
                                                2,//单车
                                                it.mCargoInformationModel?.sgWeight,
                                                "$s"
                                            )
                                        }
                                    }
                                }
                            }
                            R.id.rb_click_2 -> {//单吨
                                // Per ton needs no weight. Example: rate "150" gives invoke(1,
                                // null, "150").
                                etRateTextChangedListener?.invoke(
                                    1,//单吨
                                    null,
                                    "$s"
                                )
                            }
                        }
                    }
                }

            }.also { rateWatcher = it })
        }

        //按 payload 局部刷新
        if (payloads.containsPayload("update_UserCommissionConfigModel")) {
            // unit 1 renders a percentage, any other unit renders yuan: value 5 with unit 1 shows
            // "5%", and with unit 2 shows "5元".
            itemHolder.tv(R.id.tv_fee_for_technical_service)?.setText(
                "${mUserCommissionConfigModel?.value}${
                    if (mUserCommissionConfigModel?.unit == 1) {
                        "%"
                    } else {
                        "元"
                    }
                }"
            )
        } else if (payloads.containsPayload("update_editTextSettings")) {
            //仅用于刷新
            logd("纯刷新用")
        } else if (payloads.containsPayload("update_LastOrderContact")) {
            // Prefills contact fields from the last order. The update_editTextSettings branch
            // above only logs, because editTextSettings already ran at the top of this bind.
            itemHolder.et(R.id.et_contact_person)?.setText(
                mLastOrderContact?.sg_contact
            )
            itemHolder.et(R.id.tv_phone)?.setText(
                mLastOrderContact?.sg_contact_phone
            )
        } else if (payloads.containsPayload("update_SgDetailBean")) {
            itemHolder.et(R.id.et_contact_person)
                ?.setText(mSgDetailBean?.baseInfo?.sgContact)
            itemHolder.et(R.id.tv_phone)
                ?.setText(
                    mSgDetailBean?.baseInfo?.sgContactPhone
                )

            //支付方式
            if (mSgDetailBean?.paymentInfo?.paymentForm == "1") {
                // Repeats itemClickPay's visibility logic for the fee rows before calling it.
                if (mUserCommissionConfigModel?.status == 1) {
                    itemHolder.view(R.id.tv_title_fee_for_technical_service)?.visible()
                    itemHolder.view(R.id.tv_fee_for_technical_service)?.visible()

                    itemHolder.view(R.id.tv_title_actual_arrival)?.gone()
                    itemHolder.view(R.id.tv_actual_arrival)?.gone()
                }
                itemHolder.view(R.id.tv_title_tip)?.visible()
                payment_form = 1
                // itemClickPay clears et_rate, so the saved freight is written further down after
                // this call; reversing that order would erase it.
                itemClickPay(itemHolder, 1)
            } else {
                itemHolder.view(R.id.tv_title_actual_arrival)?.gone()
                itemHolder.view(R.id.tv_actual_arrival)?.gone()

                itemHolder.view(R.id.tv_title_fee_for_technical_service)?.gone()
                itemHolder.view(R.id.tv_fee_for_technical_service)?.gone()

                itemHolder.view(R.id.tv_title_tip)?.gone()
                payment_form = 2
                itemClickPay(itemHolder, 2)
            }
            //车主约定运费单位[1=吨，2=车]
            if (mSgDetailBean?.paymentInfo?.expectedFreightUnit == 1) {
                // When this changes the selection, the rg_rate listener runs and clears et_rate,
                // so the text is set afterwards. With payment_form already set, that setText fires
                // the watcher and reports the prefilled rate for online payment.
                itemHolder.v<RadioButton>(R.id.rb_click_2)?.isChecked = true
                // Unit 1 (ton) selects rb_click_2 and shows expectedFreightTon. Any other unit
                // selects rb_click_1 and shows freight.
                itemHolder.et(R.id.et_rate)?.setText(mSgDetailBean?.paymentInfo?.expectedFreightTon)
            } else {
                itemHolder.v<RadioButton>(R.id.rb_click_1)?.isChecked = true
                itemHolder.et(R.id.et_rate)
                    ?.setText(mSgDetailBean?.paymentInfo?.freight)
            }
        } else if (payloads.containsPayload("update_tv_actual_arrival")) {
            // Shows tvActualArrivalText, which the host sets before sending this payload.
            itemHolder.tv(R.id.tv_title_actual_arrival)?.visible()
            itemHolder.tv(R.id.tv_actual_arrival)
                ?.apply {
                    visible()
                    text = tvActualArrivalText
                }
        } else if (payloads.containsPayload("update_rg_click_online_payment")) {
            // The online-payment switch is applied here, after the host's networkGetWalletCount
            // flow sends this payload.
            payment_form = 1
            itemClickPay(itemHolder, 1)
        }
    }

    /**
     * 这两种支付的设置
     * 已填写重量时输入框可获取焦点并输入，否则输入框不可输入
     */
    private fun editTextSettings(itemHolder: DslViewHolder) {
        // If no CargoInformationItem is in the adapter, the field's focus state is left unchanged.
        itemDslAdapter?.findItemByTag("CargoInformationItem")?.let {
            if (it is CargoInformationItem) {
                if (it.mCargoInformationModel?.sgWeight.dlcIsNotEmpty()) {
                    itemHolder.et(R.id.et_rate)?.apply {
                        requestFocus()
                        isFocusableInTouchMode = true
                    }
                } else {
                    itemHolder.et(R.id.et_rate)?.apply {
                        clearFocus()
                        isFocusableInTouchMode = false
                    }
                }
            }
        }
    }

    /**
     * 支付方式 1=在线支付 2=电汇洽谈
     */
    fun itemClickPay(itemHolder: DslViewHolder, payment_form: Int) {
        // The parameter shadows the field and the field is never written here, so callers update
        // payment_form themselves.
        if (payment_form == 1) {
            if (mUserCommissionConfigModel?.status == 1) {
                itemHolder.view(R.id.tv_title_fee_for_technical_service)?.visible()
                itemHolder.view(R.id.tv_fee_for_technical_service)?.visible()

                itemHolder.view(R.id.tv_title_actual_arrival)?.gone()
                itemHolder.view(R.id.tv_actual_arrival)?.gone()
            }
            itemHolder.view(R.id.tv_title_tip)?.visible()

            // Both branches clear et_rate, so a rate entered under one payment method is not
            // carried into the other.
            itemHolder.et(R.id.et_rate)?.setText("")
            // The selected option gets bg_lin_job_10 and the other gets the grey rounded
            // background; the else branch swaps them.
            itemHolder.tv(R.id.tv_online_payment)
                ?.setBgDrawable(
                    ContextCompat.getDrawable(
                        itemHolder.context,
                        R.drawable.bg_lin_job_10
                    )
                )
            itemHolder.tv(R.id.tv_telegraphic_discussion)
                ?.setBgDrawable(
                    ContextCompat.getDrawable(
                        itemHolder.context,
                        R.drawable.bg_log_rounded_f7f7f7_10
                    )
                )
        } else {
            itemHolder.view(R.id.tv_title_actual_arrival)?.gone()
            itemHolder.view(R.id.tv_actual_arrival)?.gone()

            itemHolder.view(R.id.tv_title_fee_for_technical_service)?.gone()
            itemHolder.view(R.id.tv_fee_for_technical_service)?.gone()

            itemHolder.view(R.id.tv_title_tip)?.gone()

            itemHolder.et(R.id.et_rate)?.setText("")
            itemHolder.tv(R.id.tv_online_payment)
                ?.setBgDrawable(
                    ContextCompat.getDrawable(
                        itemHolder.context,
                        R.drawable.bg_log_rounded_f7f7f7_10
                    )
                )
            itemHolder.tv(R.id.tv_telegraphic_discussion)
                ?.setBgDrawable(
                    ContextCompat.getDrawable(
                        itemHolder.context,
                        R.drawable.bg_lin_job_10
                    )
                )
        }
    }
}
