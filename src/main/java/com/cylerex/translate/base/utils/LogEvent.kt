/*
 * Turns camera screen states and translation failures into analytics events sent through logEvent.
 * The picker and failure helpers branch on a CameraFragment state constant and pick the event name
 * and value, then pass them with a fixed key. changeLanguageEvent joins both language codes into
 * one value.
 */
package com.cylerex.translate.base.utils

import android.content.Context

import com.cylerex.translate.camera.CameraFragment

import com.google.mlkit.common.MlKitException

import java.io.IOException

/**
 * Only STATE_CAMERA and the two success states are logged; any other state logs nothing.
 */
fun pickerClickedEvent(context: Context, state: Int) {
    when (state) {
        CameraFragment.STATE_CAMERA -> {
            logEvent(context, PT_lan_click, type, type_initialize)

        }
        CameraFragment.STATE_RESULT_FROM_CAMERA_SUCCESS -> {
            logEvent(context, PT_lan_click, type, type_camera_end)

        }
        CameraFragment.STATE_RESULT_FROM_GALLERY_SUCCESS -> {
            logEvent(context, PT_lan_click, type, type_gallery_end)
        }
    }
}

fun changeLanguageEvent(context: Context, source: String, target: String) {
    // For source en and target fr the value sent is en&fr under the source_target_language key.
    logEvent(context, PT_lan_click_success, source_target_language, "$source&$target")
}

/**
 * STATE_RESULT_FROM_GALLERY_FAIL reports gallery failures and STATE_RESULT_FROM_CAMERA_FAIL camera
 * failures; other states log nothing. A null throwable ends up as TRANSLATION_FAIL.
 */
fun translationFailEvent(context: Context, state: Int, throwable: Throwable?) {
    when (state) {
        CameraFragment.STATE_RESULT_FROM_GALLERY_FAIL -> {
            // Any MlKitException is reported as TIMEOUT and any IOException as NETWORK_PROBLEM,
            // whatever its actual cause or message.
            if (throwable is MlKitException) {
                logEvent(context, PT__gallery_click_fail, errorcode, TIMEOUT)

            } else if (throwable is IOException) {
                logEvent(context, PT__gallery_click_fail, errorcode, NETWORK_PROBLEM)

            } else {
                logEvent(context, PT__gallery_click_fail, errorcode, TRANSLATION_FAIL)

            }
        }
        // Uses the same exception-to-code mapping as the gallery branch, but under the camera
        // failure event name.
        CameraFragment.STATE_RESULT_FROM_CAMERA_FAIL -> {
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
