/*
 * Drives the first back camera through the platform Camera API, tied to a lifecycle. initialize
 * registers the object as an observer. onStart opens the camera and starts its preview on the
 * view's surface holder, onStop releases it, and onDestroy unregisters. torch and takePicture act
 * only on the open camera and report through the status callback. A failure that happens before
 * that callback is set is reported to no one.
 */
package com.cylerex.translate.datasource

import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.Camera
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.camera.view.CameraView
import com.cylerex.translate.camera.view.controls.Facing
import com.cylerex.translate.camera.view.controls.PictureFormat

/**
 * The back camera through the platform camera API. It is open while the lifecycle owner is
 * started, shows its preview in the CameraView and reports to the status callback.
 */
@Suppress("DEPRECATION")
class CameraCompatSource : ICameraSource, DefaultLifecycleObserver {
    private var camera: Camera? = null
    /**
     * The opened camera's sensor orientation in degrees, copied into each picture's metadata as
     * its rotation.
     */
    private var orientation = 0
    private var view: CameraView? = null
    private var status: ICameraSource.Status? = null

    override fun initialize(context: Context, view: CameraView, owner: LifecycleOwner) {
        this.view = view
        owner.lifecycle.addObserver(this)
    }

    override fun setStatusCallback(callback: ICameraSource.Status) {
        status = callback
    }

    override fun onStart(owner: LifecycleOwner) {
        try {
            val info = Camera.CameraInfo()
            // One CameraInfo is filled for each camera in turn. firstOrNull stops at the first
            // back camera, so after the search the info holds that camera's data.
            val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
                Camera.getCameraInfo(it, info)
                info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
            } ?: throw IllegalStateException("No back camera")
            orientation = info.orientation
            val opened = Camera.open(id) ?: throw IllegalStateException("Camera $id did not open")
            // The field is set before the preview starts, so the release in the catch can close a
            // camera that opened but then failed.
            camera = opened
            opened.setPreviewDisplay(view?.holder)
            opened.startPreview()
        } catch (e: Exception) {
            release()
            status?.cameraInitializeFail(e)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        release()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        view = null
    }

    override fun torch(on: Boolean) {
        // With no open camera, as before onStart or after onStop, the call does nothing and
        // reports nothing.
        val opened = camera ?: return
        val parameters = opened.parameters
        parameters.flashMode =
            if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        opened.parameters = parameters
        // The status is sent only after setParameters returns. If that call throws, the exception
        // leaves torch and no status is sent.
        status?.onStatusChange(if (on) 0 else 1)
    }

    override fun takePicture() {
        try {
            val opened = camera ?: throw IllegalStateException("The camera is not open")
            // Only the JPEG callback is given. Inside it, the preview restarts through the field,
            // so nothing restarts if the camera was released in the meantime.
            opened.takePicture(null, null) { data, _ ->
                // Taking a picture stops the preview.
                camera?.startPreview()
                if (data == null || data.isEmpty()) {
                    status?.onPicturetakeFail(IllegalStateException("The camera gave no picture"))
                } else {
                    status?.onPicturetaked(data, metadataOf(data))
                }
            }
        } catch (e: RuntimeException) {
            // Covers both a missing camera and a takePicture call that the platform rejects, and
            // reports either one as a failed picture.
            status?.onPicturetakeFail(e)
        }
    }

    private fun metadataOf(jpeg: ByteArray): FrameMetadata {
        // Decoding bounds only reads the size from the JPEG header without building a bitmap. On
        // unreadable data, both sizes come back as -1.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        // Width and height are those stored in the JPEG, before any turn. The rotation says how
        // far to turn the picture.
        return FrameMetadata.Builder()
            .setWidth(bounds.outWidth)
            .setHeight(bounds.outHeight)
            .setRotation(orientation)
            .setCameraFacing(Facing.BACK)
            .setPictureFormat(PictureFormat.JPEG)
            .build()
    }

    private fun release() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
