/*
 * Stand-in for the phone that the host app runs on, for runs and tests under Robolectric only:
 * the camera permission, a back camera, mounted storage with the given free space and an active
 * Wi-Fi network, as a phone would have them.
 */
package stubs.device

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

object Phone {
    fun setUp(application: Application, freeBytes: Long = 1L shl 32) {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        @Suppress("DEPRECATION")
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
        })
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val blocks = (freeBytes / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks)
        val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }
}
