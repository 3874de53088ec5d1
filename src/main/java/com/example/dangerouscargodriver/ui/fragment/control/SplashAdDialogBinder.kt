/*
 * Binds the popup ad layout for a CustomDialog. It loads the ad image with Glide, makes a tap on
 * the image open a target chosen by jump_type, and makes the close icon dismiss the dialog. Type 1
 * opens jump_url in WebActivity with extra query parameters. Type 2 opens
 * CompanyNewDetailsActivity for jump_co_id. Any other type does nothing on tap.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SplashAdModel
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.WebActivity
import com.example.dangerouscargodriver.ui.activity.company.CompanyNewDetailsActivity
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * 显示首页广告弹窗
 */
class SplashAdDialogBinder(
    private val fragment: WorkFragment,
    private val model: SplashAdModel
) : OnBindView<CustomDialog>(R.layout.dialog_popup) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.findViewById<ImageView>(R.id.iv_image)?.apply {
            setOnClickListener {
                // Tapping the image starts an activity but does not dismiss the dialog; only
                // iv_close does.
                when (model.jump_type) {
                    1 -> {
                        // A null or empty jump_url makes the tap do nothing.
                        if (DlcTextUtils().isNotEmpty(model.jump_url)) {
                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    WebActivity::class.java
                                ).apply {
                                    // The separator depends on whether jump_url already has a
                                    // query. For example, "/p" becomes "/p?type=12&…" and "/p?a=1"
                                    // becomes "/p?a=1&type=12&…".
                                    var url =
                                        "${model.jump_url}${if ('?' in model.jump_url.orEmpty()) '&' else '?'}type=12&ad_id=${model.ad_id}&version=4.5.14&appType=Android&eventName=resubmit"
                                    // The token is appended only when the user has one and the
                                    // parsed host equals the web_host string resource, so URLs on
                                    // other hosts are opened without it.
                                    if (dlcIsNotEmpty(AuthController.Instance().token) && Uri.parse(url).host == fragment.getString(R.string.web_host)) {
                                        url += "&token=${AuthController.Instance().token}"
                                    }
                                    putExtra("Url", url)
                                }
                            )
                        }
                    }
                    2 -> {
                        // A null jump_co_id makes the tap do nothing.
                        if (model.jump_co_id != null) {
                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    CompanyNewDetailsActivity::class.java
                                ).apply {
                                    putExtra("co_id", model.jump_co_id)
                                }
                            )
                        }
                    }
                }
            }

            // DiskCacheStrategy.ALL keeps both the original and the transformed image in Glide's
            // disk cache.
            Glide.with(fragment.requireContext())
                .load(model.ad_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
        }
        v?.findViewById<ImageView>(R.id.iv_close)?.apply {
            setOnClickListener {
                // The dialog parameter is nullable here, so dismiss is skipped if it is null.
                dialog?.dismiss()
            }
        }
    }
}
