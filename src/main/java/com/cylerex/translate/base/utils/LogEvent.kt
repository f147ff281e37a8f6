package com.cylerex.translate.base.utils

import android.content.Context

import com.google.mlkit.common.MlKitException

import java.io.IOException

/**
 * Only states 100, 400 and 401 are logged; any other state logs nothing.
 */
fun pickerClickedEvent(context: Context, state: Int) {
    when (state) {
        100 -> {
            logEvent(context, PT_lan_click, type, type_initialize)

        }
        400 -> {
            logEvent(context, PT_lan_click, type, type_camera_end)

        }
        401 -> {
            logEvent(context, PT_lan_click, type, type_gallery_end)
        }
    }
}

fun changeLanguageEvent(context: Context, source: String, target: String) {
    // Both codes go out as one value joined by "&", for example "en&fr".
    logEvent(context, PT_lan_click_success, source_target_language, "$source&$target")
}

/**
 * 403 reports gallery failures and 402 camera failures; other states log nothing. A null throwable
 * ends up as TRANSLATION_FAIL.
 */
fun translationFailEvent(context: Context, state: Int, throwable: Throwable?) {
    when (state) {
        403 -> {
            // MlKitException is tested first and reported as TIMEOUT, ahead of IOException.
            if (throwable is MlKitException) {
                logEvent(context, PT__gallery_click_fail, errorcode, TIMEOUT)

            } else if (throwable is IOException) {
                logEvent(context, PT__gallery_click_fail, errorcode, NETWORK_PROBLEM)

            } else {
                logEvent(context, PT__gallery_click_fail, errorcode, TRANSLATION_FAIL)

            }
        }
        402 -> {
            if (throwable is MlKitException) {
                logEvent(context, PT__camera_click_fail, errorcode, TIMEOUT)

            } else if (throwable is IOException) {
                logEvent(context, PT__camera_click_fail, errorcode, NETWORK_PROBLEM)

            } else {
                logEvent(context, PT__camera_click_fail, errorcode, TRANSLATION_FAIL)

            }
        }
    }
}
