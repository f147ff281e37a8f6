/*
 * Hosts ContrastEditFragment under an immersive status bar, passing the launching intent's extras
 * to the fragment as its arguments.
 */
package com.cylerex.translate.ocr.result

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.bramerel.translation.R

class ContrastEditActivity : AppCompatActivity(R.layout.contrast_activity_layout) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps only the night bits of uiMode; dark status bar icons are used only when night mode
        // is explicitly off, so an undefined mode gets light icons.
        val isInNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(isInNightMode == Configuration.UI_MODE_NIGHT_NO)
                .statusBarColor(R.color.actionbar_background_color).init()
        // After a configuration change the restored fragment keeps the user's edits.
        if (savedInstanceState != null) return
        // Going through the fragment factory lets any installed custom factory build the fragment.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader,
                ContrastEditFragment::class.java.name).apply {
            arguments = intent.extras
        }
        // commitNow attaches the fragment before onCreate returns.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment)
                .commitNow()
    }
}
