/*
 * Shows the compare screen. It sets the status bar for day or night and hands the result carried
 * in its launching intent to the shared ContrastViewModel. It then puts ContrastSentenceFragment
 * in the fragment container, even when no result came.
 */
package com.cylerex.translate.ocr.result

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.bramerel.translation.R

class ContrastActivity : AppCompatActivity(R.layout.contrast_activity_layout) {

    private val model: ContrastViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status bar text is used only when the mode is explicitly not night, so an undefined
        // night mode gets light text.
        val isInNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(isInNightMode == Configuration.UI_MODE_NIGHT_NO)
                .statusBarColor(R.color.actionbar_background_color).init()
        // The result travels by reference inside the binder; the sentence fragment reads it from
        // the shared view model.
        (intent.extras?.getBinder("complete_result") as? CompleteTransfer)?.completeResult?.let {
            model.updateResult(it)
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader,
                ContrastSentenceFragment::class.java.name)
        // commitNow puts the fragment in place before onCreate returns. On recreation, a fresh
        // fragment replaces the restored one.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment)
                .commitNow()
    }
}
