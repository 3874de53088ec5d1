/*
 * Robolectric tests that drive the real screens against the MemoryApiService. Each test fills the
 * service's fields before start(), because screens read the service while they are created.
 * apiService is fresh in every test, since Robolectric creates the application, and so runs
 * App.onCreate, anew for each one. Helpers find views in the current activity's window, click rows
 * and pop the next started Intent to check where a tap led.
 */
package com.example.dangerouscargodriver

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.SpannedString
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.*
import com.example.dangerouscargodriver.base.edit.DecimalDigitsInputFilter
import com.example.dangerouscargodriver.bean.*
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.net.*
import com.example.dangerouscargodriver.ui.activity.*
import com.example.dangerouscargodriver.ui.activity.company.*
import com.example.dangerouscargodriver.ui.activity.personal.*
import com.example.dangerouscargodriver.ui.activity.platform.*
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.order.*
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.*
import com.example.dangerouscargodriver.ui.fragment.control.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Valid only because App.onCreate installs a MemoryApiService.
     */
    private val api get() = apiService as MemoryApiService
    private lateinit var activity: Activity
    /**
     * Valid only after start() with the default page, where MainActivity has added WorkFragment
     * first.
     */
    private val fragment get() = (activity as MainActivity).supportFragmentManager.fragments[0] as WorkFragment
    private val rate get() = v<EditText>(R.id.et_rate)
    /**
     * Fee on in both. percent deducts 5% of the rate. perTon deducts 5 once for code 1, or 5 ×
     * weight for code 2.
     */
    private val percent = UserCommissionConfigModel(1, 1, "5")
    private val perTon = UserCommissionConfigModel(1, 2, "5")
    private val form = OrdinaryResourceActivity::class.java

    /**
     * Builds and resumes the page with the sg_id extra, which stays null when not given. It then
     * drains the main looper so that posted work, such as the form's loadData, has run before any
     * assertion.
     */
    private fun start(page: Class<out Activity> = MainActivity::class.java, sgId: String? = null) {
        activity = buildActivity(page, Intent().putExtra("sg_id", sgId)).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun <T : View> v(id: Int): T = activity.window.decorView.findViewById<T>(id)!!
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    /**
     * Reads the solid colour of the background GradientDrawable and compares it with a fixed
     * constant that marks the selected option; any other background fails with a cast or null
     * error.
     */
    private fun chosen(id: Int) = (v<View>(id).background as GradientDrawable).color!!.defaultColor == 0xFF90CAF9.toInt()
    /**
     * nextStartedActivity removes the Intent it returns, so successive calls must follow the order
     * of the launches.
     */
    private fun started(page: Class<*>) = shadowOf(activity).nextStartedActivity.also { assertEquals(page.name, it.component!!.className) }
    /**
     * Only rows attached as children, that is laid out on screen, are seen.
     */
    private fun rows() = (fragment.view as RecyclerView).let { list -> (0 until list.childCount).map(list::getChildAt) }
    /**
     * Text rows are TextViews themselves; order rows keep their goods name in tv_text.
     */
    private fun rowTexts() = rows().map { (it as? TextView ?: it.findViewById(R.id.tv_text)).text.toString() }
    /**
     * Clicks the first text row that exactly matches and throws if none is shown.
     */
    private fun tap(text: String) = rows().first { (it as? TextView)?.text == text }.performClick()
    /**
     * check becomes is_submit_check_driving; the departure test expects 0 to lead to the
     * inspection page.
     */
    private fun order(tid: String, check: Int, msds: String?) = OrderListBean(OrderListBean.BaseInfo("甲醇", msds, 1), OrderListBean.CarrierInfo(tid, check))
    private val goods = listOf(SgListBean("1", "甲醇", "330100"), SgListBean("2", "硫酸", "110000"))

    /**
     * Puts the form into online payment: the fee config, one wallet so the wallet check passes,
     * weight 10 so the rate is usable, then the tap.
     */
    private fun openOnline(config: UserCommissionConfigModel) {
        api.commissionConfig = config
        api.wallets = 1
        start(form)
        v<EditText>(R.id.et_weight).setText("10")
        v<View>(R.id.tv_online_payment).performClick()
    }

    @Test
    fun rateIsEnterableOnlyOnceWeightIsFilled() {
        start(form)
        rate.performClick()
        assertEquals("请先填写重量", getTextOfLatestToast())
        v<EditText>(R.id.et_weight).setText("10")
        assertTrue(rate.isFocusableInTouchMode)
    }

    @Test
    fun onlinePaymentNeedsWalletAndEachSwitchClearsRate() {
        api.commissionConfig = percent
        start(form)
        v<View>(R.id.tv_online_payment).performClick()
        assertEquals("请先开通钱包", getTextOfLatestToast())
        api.wallets = 1
        rate.setText("100")
        v<View>(R.id.tv_online_payment).performClick()
        assertTrue(chosen(R.id.tv_online_payment) && shown(R.id.tv_fee_for_technical_service) && rate.text.isEmpty())
        rate.setText("100")
        v<View>(R.id.tv_telegraphic_discussion).performClick()
        assertTrue(chosen(R.id.tv_telegraphic_discussion) && !shown(R.id.tv_title_tip) && rate.text.isEmpty())
    }

    @Test
    fun actualArrivalShowsWhileTypingAndCalculationChangeClearsIt() {
        // After the payload updates, the freight item at position 1 gets a full rebind with no
        // payload before the rate is typed.
        openOnline(perTon)
        (activity as OrdinaryResourceActivity).dslAdapter.notifyItemChanged(1)
        idle()
        rate.setText("100")
        // Matches actualArrival's per-car branch: 100 − 5 × 10 = 50, shown with two decimals.
        assertEquals("50.00元", text(R.id.tv_actual_arrival))
        assertTrue(shown(R.id.tv_title_actual_arrival))
        // Switching the calculation option empties the rate and hides the result.
        v<View>(R.id.rb_click_2).performClick()
        assertTrue(rate.text.isEmpty() && !shown(R.id.tv_actual_arrival))
    }

    @Test
    fun actualArrivalRule() {
        assertEquals(95.0, actualArrival(percent, 2, "10", "100"), 1e-9)
        assertEquals(95.0, actualArrival(perTon, 1, null, "100"), 1e-9)
        assertEquals(50.0, actualArrival(perTon, 2, "10", "100"), 1e-9)
        assertEquals(100.0, actualArrival(perTon.copy(status = 0), 2, "10", "100"), 1e-9)
    }

    @Test
    fun decimalFilterAllowsTwoDecimals() {
        // Simulates typing s at position at (dstart equals dend, a pure insertion) into dest, with
        // a limit of two decimals.
        fun insert(dest: String, at: Int, s: String) = DecimalDigitsInputFilter(2).filter(s, 0, s.length, SpannedString(dest), at, at)
        // Gives "12.34", exactly two decimals, so null (accepted). The next case, "12.345", has
        // three and gets "" (rejected).
        assertNull(insert("12.3", 4, "4"))
        assertEquals("", insert("12.34", 5, "5"))
        // Inserting before the dot gives "91.23", which still has two decimals.
        assertNull(insert("1.23", 0, "9"))
        // Gives "1.423": three decimals after the new dot, so it is rejected.
        assertEquals("", insert("123", 1, ".4"))
    }

    @Test
    fun feeContactAndGoodsSourcePrefillTheForm() {
        // Without sg_id, only the fee ("5%") and the last contact prefill. With sg_id "1", the
        // goods-source contact replaces it, the rate shows expectedFreightTon ("200"), and the
        // rb_click_2 and online-payment options come out selected.
        api.commissionConfig = percent
        api.lastContact = LastOrderContact("张三", "138")
        start(form)
        assertEquals(listOf("5%", "张三", "138"), listOf(R.id.tv_fee_for_technical_service, R.id.et_contact_person, R.id.tv_phone).map(::text))
        api.sgDetails["1"] = SgDetailBean(SgDetailBean.BaseInfo("李四", "139"), SgDetailBean.PaymentInfo("1", 1, "3000", "200"))
        start(form, "1")
        assertEquals(listOf("李四", "200"), listOf(R.id.et_contact_person, R.id.et_rate).map(::text))
        assertTrue(v<RadioButton>(R.id.rb_click_2).isChecked && chosen(R.id.tv_online_payment))
    }

    @Test
    fun launcherShowsAllGoodsWhenLocationIsRefused() {
        api.sgList += goods
        start()
        assertEquals(listOf("甲醇", "硫酸"), rowTexts())
    }

    @Test
    fun locatesThenShowsNearbyGoods() {
        shadowOf(getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        AMapLocationClient.fix = AMapLocation(30.2, 120.1, "330100")
        api.sgList += goods
        start()
        assertEquals(listOf("甲醇"), rowTexts())
        assertEquals(30.2, appViewModel.mLatitude, 0.0)
        tap("甲醇")
        assertEquals("1", started(form).getStringExtra("sg_id"))
    }

    @Test
    fun enterPlatformRowFollowsUserInfoAndAuditStatus() {
        // Five goods rows, with the enter-platform row expected at index 4. Audit status "0" opens
        // EnterPlatformActivity, "2" opens the success page with a "special" extra, and null user
        // info removes the row.
        api.sgList += (1..5).map { SgListBean("$it", "货$it", null) }
        api.user = UserInfo(UserInfo.Settled("0"))
        start()
        assertEquals("进入平台", rowTexts()[4])
        tap("进入平台")
        started(EnterPlatformActivity::class.java)
        // WorkFragment observes this LiveData, so assigning it directly re-renders the row.
        appViewModel.mUserInfo.value = UserInfo(UserInfo.Settled("2"))
        tap("进入平台")
        assertEquals("special", started(EnterPlatformPersonalSuccessActivity::class.java).getStringExtra("special"))
        appViewModel.mUserInfo.value = null
        // The null update reaches the list only after the looper runs.
        idle()
        assertFalse("进入平台" in rowTexts())
    }

    @Test
    fun departureCheckOpensInspectionRemindsOrDeparts() {
        // Three orders. Check 0 opens the inspection page, with token and tid at the end of its
        // URL. Check 1 with an MSDS id shows the reminder and departs only after its button. Check
        // 1 without an id departs at once.
        AuthController.Instance().token = "tk"
        api.orders += listOf(order("t1", 0, "m1"), order("t2", 1, "m2"), order("t3", 1, null))
        start()
        val checks = rows().map { it.findViewById<View>(R.id.btn_check) }
        checks[0].performClick()
        assertTrue(started(WebActivity::class.java).getStringExtra("Url")!!.endsWith("token=tk&tid=t1"))
        checks[1].performClick()
        idle()
        // Nothing has departed before the reminder is confirmed.
        assertTrue(api.departedTids.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        checks[2].performClick()
        assertEquals(listOf("t2", "t3"), api.departedTids)
    }

    @Test
    fun guideButtonsOpenTheirDialogs() {
        api.orders += order("t1", 1, null)
        start()
        listOf(R.id.btn_delivery_guide, R.id.btn_contract_guide, R.id.btn_outsource_guide).forEach { v<View>(it).performClick() }
        idle()
        val dialogs = listOf(OrderDeliveryGuideDialog::class.java, ContractGuideDialog::class.java, OutsourceContractGuideDialog::class.java)
        assertEquals(dialogs, fragment.childFragmentManager.fragments.map { it.javaClass })
    }

    /**
     * Every call starts a new workbench activity showing the given ad, and returns that activity's
     * ad image.
     */
    private fun showAd(jumpType: Int, url: String?): View {
        api.ad = SplashAdModel("7", "http://localhost/ad.png", jumpType, url, "c9")
        start()
        return v(R.id.iv_image)
    }

    @Test
    fun adPopupOpensItsTargetAndCloses() {
        val image = showAd(1, "http://localhost/ad")
        AuthController.Instance().token = "tk"
        image.performClick()
        assertTrue(started(WebActivity::class.java).getStringExtra("Url")!!.let { "ad_id=7" in it && it.endsWith("&token=tk") })
        AuthController.Instance().token = null
        image.performClick()
        assertFalse("token" in started(WebActivity::class.java).getStringExtra("Url")!!)
        v<View>(R.id.iv_close).performClick()
        idle()
        assertNull(activity.window.decorView.findViewById(R.id.iv_image))
        showAd(1, "").performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        showAd(2, null).performClick()
        assertEquals("c9", started(CompanyNewDetailsActivity::class.java).getStringExtra("co_id"))
        AuthController.Instance().token = "tk"
        showAd(1, "http://example.org/ad").performClick()
        assertFalse("token" in started(WebActivity::class.java).getStringExtra("Url")!!)
    }

    @Test
    fun pendingOrderAndPersonalInfoRowsOpenTheirPages() {
        val info = ToSubmitInfo()
        api.inTransitOrder = UserInTransitOrderModel("o1")
        api.toSubmit = info
        start()
        tap("您有待确认的订单")
        val detail = started(MyNewOrderDetailInfoActivity::class.java)
        assertEquals("o1" to 1, detail.getStringExtra("order_id") to detail.getIntExtra("current_user_type", 0))
        tap("请完善个人资料")
        assertSame(info, started(AddPersonalInformationActivity::class.java).getSerializableExtra("type"))
    }
}
