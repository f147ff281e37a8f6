@file:JvmName("CameraActivityKt")

package com.cylerex.translate.activity

import android.Manifest

/**
 * All of these must be granted before the camera screen loads.
 */
internal val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)
/**
 * Matched in onRequestPermissionsResult to pick out this request.
 */
internal const val REQUEST_CODE_PERMISSIONS = 100

const val ACTION_FOR_NOTIFICATION_CAMERA = "com.cylerex.translate.CAMERA_PENDING"
