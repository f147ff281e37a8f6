/*
 * Hosts the camera translation screen. The companion start methods put languages, style or a
 * screenshot reference into the intent. onCreate then requires camera permission, sets the layout,
 * hands any screenshot to the CameraFragment in the container, and checks free disk space. When
 * permission is missing, onCreate stops early and onRequestPermissionsResult runs the same steps
 * after a grant, or finishes on denial. Low space shows a non-cancelable DiskAlertDialog, whose
 * confirm callback closes the activity.
 */
@file:JvmName("CameraActivityKt")

package com.cylerex.translate.activity

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.base.utils.PT_enter
import com.cylerex.translate.base.utils.SE_notification_pt_enter
import com.cylerex.translate.base.utils.getFreeSpace
import com.cylerex.translate.base.utils.logEvent
import com.cylerex.translate.camera.CameraFragment
import com.cylerex.translate.dialog.DiskAlertDialog
import java.io.File

/**
 * checkPermission needs every entry here to be granted, and the same array is passed to the
 * permission request.
 */
internal val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)
internal const val REQUEST_CODE_PERMISSIONS = 100

/**
 * Marks entry from a notification; handleIntent logs its extra event only for this action.
 */
const val ACTION_FOR_NOTIFICATION_CAMERA = "com.cylerex.translate.CAMERA_PENDING"

class CameraActivity : AppCompatActivity(), DiskAlertDialog.Callback {

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    companion object {

        /**
         * Starts for a result under requestCode. The style is always sent, but each language is
         * added only when non-null, so otherwise the extra is absent.
         */
        fun start(
            context: Activity,
            sourceLanguage: String? = null,
            targetLanguage: String? = null,
            requestCode: Int,
            style: Style = Style.V3
        ) {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra(TranslationController.CAMERA_STYLE, style)
            sourceLanguage?.let {
                intent.putExtra(TranslationController.CAMERA_SOURCE_LANGUAGE, sourceLanguage)
            }
            targetLanguage?.let {
                intent.putExtra(TranslationController.CAMERA_TARGET_LANGUAGE, targetLanguage)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Opens the camera screen for a captured screenshot in a new task.
         */
        fun start(
            context: Context,
            sourceLanguage: String,
            targetLanguage: String,
            requestCode: Int,
            screenShotPath: String,
            id: Long
        ) {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra(TranslationController.SCREENSHOT_PATH, screenShotPath)
            intent.putExtra(TranslationController.SCREENSHOT_ID, id)
            intent.putExtra(TranslationController.CAMERA_SOURCE_LANGUAGE, sourceLanguage)
            intent.putExtra(TranslationController.CAMERA_TARGET_LANGUAGE, targetLanguage)
            // Needed because context may not be an Activity, and starting an activity from such a
            // context needs a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }

    /**
     * Keeping the enum stops code shrinking from renaming or removing it while it travels as an
     * intent extra.
     */
    @Keep
    enum class Style {
        V3, V4
    }

    /**
     * The entry event is logged before the permission check, so it is sent even when the screen
     * then waits for a grant.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent(this, PT_enter)

        // Request camera permissions
        if (!checkPermission(this)) {
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_REQUIRED,
                REQUEST_CODE_PERMISSIONS
            )
            // Layout and intent handling wait until onRequestPermissionsResult reports a grant.
            return
        }
        setContentView(R.layout.activity_camerax)
        // The fragment lookup in dealIntent relies on the layout just set. If the container holds
        // no CameraFragment, the screenshot is ignored.
        dealIntent()

        // The screenshot is handed over before the space check, so the fragment still gets it when
        // the low-space dialog follows.
        if (!checkEnv()) {
            showNoticeDialog()
            return
        }
        handleIntent()
    }

    private fun checkEnv(): Boolean {
        // Passes when getFreeSpace returns at least 30 * 1024 = 30720 in its own unit: 30720
        // passes and 30719 fails.
        return getFreeSpace() >= 30 * 1024L
    }

    private fun handleIntent() {
        val action = intent.action
        if (action == ACTION_FOR_NOTIFICATION_CAMERA) {
            logEvent(this, SE_notification_pt_enter)
        }
    }

    override fun onLackUsageConfirm() {
        finish()
    }

    private fun showNoticeDialog() {
        val fragment = DiskAlertDialog()
        fragment.isCancelable = false
        fragment.show(supportFragmentManager, "DiskAlertDialog")

    }

    private fun dealIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above, the screenshot is found by its MediaStore id, and -1 means
            // none was given. For id 42, the uri is the external images content uri with /42
            // appended.
            val id = intent.getLongExtra(TranslationController.SCREENSHOT_ID, -1)
            if (id != -1L) {
                Log.d("cjslog", "screen shot:${id}")
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                (fragment as? CameraFragment)?.let {
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    it.setScreenShotMode(true)
                    it.setImageFromShot(uri)
                }
            }
        } else {
            // Below Android 10, a file path is used instead, and a null or empty path skips
            // screenshot mode.
            val path = intent.getStringExtra(TranslationController.SCREENSHOT_PATH)
            if (!TextUtils.isEmpty(path)) {
                Log.d("cjslog", "screen shot:${path}")
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                (fragment as? CameraFragment)?.let { cameraFragment ->
                    path?.let {
                        val file = File(it)
                        Log.d("cjslog", "file exsist:${file.exists()}")

                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws IllegalArgumentException.
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //适配安卓7.0保存 Uri
                            FileProvider.getUriForFile(
                                this,
                                this.packageName + ".fileProvider",
                                file
                            )
                        } else {
                            Uri.fromFile(file)
                        }
                        cameraFragment.setScreenShotMode(true)
                        cameraFragment.setImageFromShot(uri)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Grant state is read again instead of from grantResults, so a cancelled request with
            // empty results ends in finish.
            if (checkPermission(applicationContext)) {
                // After a grant, the steps that onCreate skipped run here in the same order.
                setContentView(R.layout.activity_camerax)
                dealIntent()
                if (checkEnv()) handleIntent() else showNoticeDialog()
            } else {
                finish()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun checkPermission(context: Context) = PERMISSIONS_REQUIRED.all {
        ContextCompat.checkSelfPermission(
            context,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }


}
