/*
 * Lets a screen drive a camera without knowing its API. initialize binds the camera to a view and
 * a lifecycle. Results and failures of opening, taking pictures and switching the torch come back
 * later through Status rather than as return values.
 */
package com.cylerex.translate.datasource

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.camera.view.CameraView

/**
 * A camera that shows its preview in a CameraView and takes still pictures.
 */
interface ICameraSource {
    /**
     * Opens the camera while the owner is started and shows its preview in the view.
     */
    fun initialize(context: Context, view: CameraView, owner: LifecycleOwner)

    fun setStatusCallback(callback: Status)

    fun torch(on: Boolean)

    fun takePicture()

    interface Status {
        fun cameraInitializeFail(exception: Exception)

        fun onPicturetaked(data: ByteArray, metadata: FrameMetadata)

        fun onPicturetakeFail(exception: Exception)

        /**
         * 0: the torch is on, 1: the torch is off.
         */
        fun onStatusChange(state: Int)
    }
}
