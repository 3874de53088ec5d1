/*
 * A DialogFragment that builds an AlertDialog with one message and one positive button, which runs
 * onConfirm. Subclasses only fix the texts and callback. DepartureReminderBottomDialog puts the
 * goods name and MSDS id into the message and labels the button "出车". Through the string template,
 * a null name or id shows as the text "null".
 */
package com.example.dangerouscargodriver.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** 文字提示弹窗：点击按钮执行 onConfirm 并关闭 */
open class TipDialog(
    private val text: String,
    private val button: String = "知道了",
    private val onConfirm: () -> Unit = {}
) : DialogFragment() {
    // The dialog is rebuilt from the constructor fields each time the fragment creates it.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(text)
            .setPositiveButton(button) { _, _ -> onConfirm() }
            .create()
}

//出车前 MSDS 阅读提醒，确认后出车
class DepartureReminderBottomDialog(msdsId: String?, sgName: String?, onConfirm: () -> Unit) :
    TipDialog("出车前请阅读「$sgName」的MSDS（$msdsId）", "出车", onConfirm)
