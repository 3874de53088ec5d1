/*
 * The workbench screen: one RecyclerView whose rows come from WorkViewModel and the global user
 * info. On view creation it observes the goods list, the orders and the user info, loads user info
 * and orders, starts the location action and shows the splash ad dialog when one exists. render
 * clears everything and re-adds the rows in a fixed order, then restores the enter-platform row
 * through renderWorkEnter. Order-row buttons hand the order to the departure-check and guide
 * handlers.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.recyclerview.widget.*
import com.amap.api.location.*
import com.angcyo.dsladapter.*
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.bean.*
import com.example.dangerouscargodriver.net.apiService
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.OrdinaryResourceActivity
import com.kongzue.dialogx.dialogs.CustomDialog

//工作台
class WorkFragment : Fragment() {
    val dslAdapter = DslAdapter()
    /**
     * ViewModelProvider scopes the view model to the fragment, so it outlives view recreation. Its
     * in-transit order and to-submit info are fetched once, when the view model is first created.
     */
    val mViewModel by lazy { ViewModelProvider(this)[WorkViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dslAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A change to either list rebuilds every row. LiveData delivers values set before the view
        // starts as soon as it starts.
        mViewModel.mSgList.observe(viewLifecycleOwner) { render() }
        mViewModel.mOrders.observe(viewLifecycleOwner) { render() }
        // A user-info change only adds or removes the enter-platform row and keeps the other rows.
        appViewModel.mUserInfo.observe(viewLifecycleOwner) { renderWorkEnter(it) }
        appViewModel.mUserInfo.value = apiService.getUserInfo()
        mViewModel.getOrderList()
        RequestLocationAction(this)()
        apiService.getSplashAd()?.let { CustomDialog.show(SplashAdDialogBinder(this, it)) }
    }

    private fun render() {
        // Clearing also drops the enter-platform row, which is why renderWorkEnter runs again at
        // the end.
        dslAdapter.adapterItems.clear()
        // Fixed order: pending order, personal-info prompt, orders, then goods sources.
        mViewModel.mInTransitOrder?.let { addTextItem("您有待确认的订单", OpenNewOrderDetailAction(this, it)) }
        mViewModel.mToSubmitInfo?.let { addTextItem("请完善个人资料", OpenPersonalInfoAction(this, it)) }
        mViewModel.mOrders.value?.forEach { addOrderItem(it) }
        mViewModel.mSgList.value?.forEach { sg ->
            addTextItem(sg.sg_name) {
                startActivity(Intent(requireContext(), OrdinaryResourceActivity::class.java).putExtra("sg_id", sg.sg_id))
            }
        }
        // A full refresh, because after the clear no old position still matches.
        dslAdapter.notifyDataSetChanged()
        renderWorkEnter(appViewModel.mUserInfo.value)
    }

    /**
     * The tag check keeps repeated calls from adding a second row while an item tagged
     * "itemWorkEnter" is present.
     */
    private fun renderWorkEnter(userInfo: UserInfo?) {
        if (userInfo == null) {
            RemoveWorkEnterItemRenderer(this)(dslAdapter)
        } else if (dslAdapter.findItemByTag("itemWorkEnter") == null) {
            WorkEnterItemRenderer(this)(dslAdapter)
        }
    }

    /**
     * The click ignores the view and only runs the given action.
     */
    private fun addTextItem(text: String?, click: () -> Unit) {
        dslAdapter.addLastItem(DslAdapterItem().apply {
            itemLayoutId = R.layout.item_text
            itemBindOverride = { it.tv(R.id.tv_text)?.text = text }
            itemClick = { click() }
        })
    }

    //订单：用车前检查、各类指引
    private fun addOrderItem(order: OrderListBean) {
        dslAdapter.addLastItem(DslAdapterItem().apply {
            itemLayoutId = R.layout.item_order
            // Listeners are set again on every bind; setOnClickListener keeps one listener per
            // view, so they replace the old ones rather than pile up. The check button passes 1
            // and the three guide buttons pass 2, 3 and 4 by their list position.
            itemBindOverride = { holder ->
                holder.tv(R.id.tv_text)?.text = order.base_info?.sg_name
                holder.view(R.id.btn_check)?.setOnClickListener { DepartureCheckHandler(this@WorkFragment)(1, order) }
                listOf(R.id.btn_delivery_guide, R.id.btn_contract_guide, R.id.btn_outsource_guide).forEachIndexed { i, id ->
                    holder.view(id)?.setOnClickListener { GuideDialogShower(this@WorkFragment)(i + 2, order) }
                }
            }
        })
    }

    /** 高德定位，成功后回调 */
    fun getGaoDeLocation(block: (AMapLocation) -> Unit) {
        AMapLocationClient(requireContext()).apply {
            // Only a fix with errorCode 0 reaches block; on a failure nothing is called back.
            setLocationListener { if (it.errorCode == 0) block(it) }
            startLocation()
        }
    }

    //出车
    fun goCar(order: OrderListBean) {
        // A null carrier_info sends a null tid. The orders are reloaded afterwards so render shows
        // the new state.
        apiService.goCar(order.carrier_info?.tid)
        mViewModel.getOrderList()
    }
}

/**
 * mSgList and mOrders are LiveData that WorkFragment renders from. mInTransitOrder and
 * mToSubmitInfo are plain values fixed at creation, so they never trigger a render themselves.
 */
class WorkViewModel : ViewModel() {
    val mSgList = MutableLiveData<List<SgListBean>>()
    val mOrders = MutableLiveData<List<OrderListBean>>()
    val mInTransitOrder = apiService.getUserInTransitOrder()
    val mToSubmitInfo = apiService.getToSubmitInfo()

    /**
     * LiveData.setValue must run on the main thread, like getOrderList below.
     */
    fun getSgList(adCode: String?) {
        mSgList.value = apiService.getSgList(adCode)
    }

    fun getOrderList() {
        mOrders.value = apiService.getOrderList()
    }
}
