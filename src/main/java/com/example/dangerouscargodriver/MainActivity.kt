/*
 * Hosts the workbench: there is no layout, and a WorkFragment fills the content frame.
 */
package com.example.dangerouscargodriver

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.dangerouscargodriver.ui.fragment.control.WorkFragment

//首页：工作台
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second WorkFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, WorkFragment()).commit()
        }
    }
}
