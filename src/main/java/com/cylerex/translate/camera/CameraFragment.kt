/*
 * Runs a camera translation screen: it shows a live preview through an ICameraSource, takes a
 * photo or accepts an image from the gallery or a share intent, loads it with Glide into
 * ivPreview, and asks the ImageTranslate view model to recognize and translate it, drawing the
 * returned bitmap into the overlay view. The integer currentStatus acts as a small state machine
 * with camera, translating, and success or fail result states, each split by camera or gallery
 * origin. enterCameraState, enterTranslateState and enterResultState set every control to match
 * the current state. Source and target language codes live in two MutableLiveData fields whose
 * observers update the labels and the swap button; they are seeded from preferences and intent
 * extras, then changed by a bottom-sheet picker or the swap button. The status must be set to a
 * translating state before an image loads, because the recognition callbacks map only from those
 * states to the matching result state.
 */
package com.cylerex.translate.camera

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable

import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.bramerel.translation.R
import com.bramerel.translation.databinding.FragmentCameraBinding
import com.cylerex.TranslationController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.base.utils.AntiShakeUtils
import com.cylerex.translate.base.utils.CustomLocale
import com.cylerex.translate.base.utils.ENG_SEQUENCE
import com.cylerex.translate.base.utils.PREFER_KEY_SOURCE_LANG
import com.cylerex.translate.base.utils.PREFER_NAME
import com.cylerex.translate.base.utils.PT__camera_click_success
import com.cylerex.translate.base.utils.PT__gallery_click_success
import com.cylerex.translate.base.utils.PT_camera_click
import com.cylerex.translate.base.utils.PT_camera_contrast
import com.cylerex.translate.base.utils.PT_camera_refresh
import com.cylerex.translate.base.utils.PT_exit
import com.cylerex.translate.base.utils.PT_flash_click
import com.cylerex.translate.base.utils.PT_gallery_click
import com.cylerex.translate.base.utils.PT_gallery_iden_click
import com.cylerex.translate.base.utils.PT_lan_click_switch
import com.cylerex.translate.base.utils.Trans_start_translate
import com.cylerex.translate.base.utils.Trans_translate_failure
import com.cylerex.translate.base.utils.Trans_translate_success
import com.cylerex.translate.base.utils.changeLanguageEvent
import com.cylerex.translate.base.utils.errorMessage
import com.cylerex.translate.base.utils.firebaseSourceSupportLanguages
import com.cylerex.translate.base.utils.getLocaleListCompat
import com.cylerex.translate.base.utils.googleVisionLanguages
import com.cylerex.translate.base.utils.isNetworkConnected
import com.cylerex.translate.base.utils.language
import com.cylerex.translate.base.utils.logEvent
import com.cylerex.translate.base.utils.modulePic
import com.cylerex.translate.base.utils.moduleType
import com.cylerex.translate.base.utils.pickerClickedEvent
import com.cylerex.translate.base.utils.saveLanguage
import com.cylerex.translate.base.utils.targetSupportLanguages
import com.cylerex.translate.base.utils.translationFailEvent
import com.cylerex.translate.base.view.wheel.WheelView
import com.cylerex.translate.camera.view.controls.Facing
import com.cylerex.translate.camera.view.controls.PictureFormat
import com.cylerex.translate.datasource.CameraCompatSource
import com.cylerex.translate.datasource.ICameraSource
import com.cylerex.translate.ocr.ImageTranslate
import com.cylerex.translate.ocr.OcrDispatcher
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.ocr.result.ContrastActivity

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts the camera screen, handles every control's click in onClick, and receives capture, failure
 * and torch callbacks from the camera source through ICameraSource.Status.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
class CameraFragment : Fragment(R.layout.fragment_camera), View.OnClickListener,
    ICameraSource.Status {

    /**
     * State codes are grouped by their hundreds digit: 1xx is the live camera, 3xx is image
     * selection, 4xx is a finished result (x00 and x02 for camera, x01 and x03 for gallery), and
     * 5xx is a translation in progress.
     */
    companion object {

        //  当前已经打开相机界面的状态，显示拍照按钮，显示实时取景画面
        //  相机初始状态
        const val STATE_CAMERA = 100

        //  select an image from gallery, this status will show the selected image
        //  从相册选取图片的状态，用于显示选择的图片
        const val STATE_SELECT_IMAGE = 300

        //  已经从相机界面成功获取到翻译内容状态，显示拍照的照片，以及翻译后的内容
        const val STATE_RESULT_FROM_CAMERA_SUCCESS = 400

        //  从相册成功获取到翻译内容状态，显示选取的照片，以及翻译后的内容
        const val STATE_RESULT_FROM_GALLERY_SUCCESS = 401

        //  从相机翻译用于异常，此状态显示原对像图片
        const val STATE_RESULT_FROM_CAMERA_FAIL = 402

        //  从相册翻译图片异常，此状态显示原对像图片
        const val STATE_RESULT_FROM_GALLERY_FAIL = 403

        //  从相机翻译等用户中状态，显示原对像图片
        const val STATE_TRANSLATING_CAMERA = 500

        //  从相册翻译等用户中状态，显示原对像图片
        const val STATE_TRANSLATING_GALLERY = 501

        /**
         * Request code for the ACTION_PICK intent started from the gallery button;
         * onActivityResult sends the returned Uri to setImageFromGallery.
         */
        const val REQUEST_CODE_SELECT_IMAGE = 1000

        /**
         * onActivityResult reads a "languageTag" extra under this code and only writes it to
         * preferences; sourceLiveData is not touched there.
         */
        const val REQUEST_CODE_SELECT_SOURCE_LANGUAGE = 1100

        /**
         * Handled like the source code above, but the tag is saved under PREFER_KEY_TARGET_LANG.
         */
        const val REQUEST_CODE_SELECT_TARGET_LANGUAGE = 1200
        /**
         * The saved target language's key, beside PREFER_KEY_SOURCE_LANG in PREFER_NAME.
         */
        const val PREFER_KEY_TARGET_LANG = "key_target_lang"
    }

    /**
     * Bound in onViewCreated; every method that touches a view depends on this having run first.
     */
    private lateinit var binding: FragmentCameraBinding

    /**
     * Holds one of the STATE_ codes. The back handler, onClick, the picker's submit, and both
     * recognition callbacks read it to decide what to do next.
     */
    private var currentStatus = STATE_CAMERA

    /**
     * Language codes default to "en" until readLanguage replaces them; their observers in initView
     * turn each code into a display name on the labels.
     */
    private val sourceLiveData = MutableLiveData<String>("en")
    private val targetLiveData = MutableLiveData<String>("en")
    /**
     * Set on a successful translation and cleared by enterCameraState. The contrast button reads
     * it when clicked and hands it to ContrastActivity inside a CompleteTransfer binder.
     */
    private var mCompleteResult: CompleteResult? = null

    /**
     * Created lazily through TranslateViewModelFactory and scoped to this fragment, so translate
     * and changeLanguage calls go to the same instance while the fragment exists.
     */
    private val translateViewModel: ImageTranslate by viewModels { TranslateViewModelFactory(this) }
    private lateinit var mCameraSource: ICameraSource

    /**
     * Filled from the camera callback before a captured photo is translated. Gallery images leave
     * it null, and doOcrTranslate then builds a default from the decoded bitmap's size.
     */
    private var mMetadata: FrameMetadata? = null // translation metadata
    /**
     * Saved in onImageSaved just before the torch is switched off, and passed back to the camera
     * in enterCameraState.
     */
    private var mPreTorchState = false // previous torch state
    /**
     * Chooses the V3 or V4 icons, colors and finish-button behavior; set once in onViewCreated.
     */
    private lateinit var mStyle: CameraActivity.Style

    /**
     * When true, leaving a result finishes the activity instead of returning to the live camera.
     */
    private var screenShotMode = false //设置为截屏模式

    /**
     * The order matters here: binding must exist before initPreviewView reads previewContainer,
     * and initView must run before enterCameraState so the controls are styled and wired.
     * handleIntent runs after enterCameraState, so a shared image's translating state is not reset
     * back to STATE_CAMERA.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .fullScreen(true).init()

        // The safe cast falls back to V3 when the extra is missing or has another type.
        mStyle = activity?.intent?.getSerializableExtra(TranslationController.CAMERA_STYLE) as? CameraActivity.Style
            ?: CameraActivity.Style.V3

        binding = FragmentCameraBinding.bind(view)

        // A new camera source is made each time the view is created and initialized with the new
        // preview container.
        mCameraSource = CameraCompatSource()
        initPreviewView(view)
        initView(view)

        enterCameraState()
        readLanguage(view)
        handleIntent()

        mCameraSource.setStatusCallback(this)

        //处理返回事件
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // In any of the four result states, Back returns to the live camera. In the camera
                // or translating states it finishes the activity. The callback is tied to
                // viewLifecycleOwner, so it is removed together with the view.
                override fun handleOnBackPressed() {
                    if (currentStatus == STATE_RESULT_FROM_GALLERY_FAIL
                        || currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS
                        || currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS
                        || currentStatus == STATE_RESULT_FROM_CAMERA_FAIL
                    ) {
                        enterCameraState()
                    } else {
                        activity?.finish()
                    }
                }
            })
    }

    /**
     * Camera setup failure shows a non-cancelable dialog; its OK button finishes the activity.
     */
    override fun cameraInitializeFail(exception: Exception) {
        showErrorAlert(requireContext(), exception)
    }

    /**
     * Skips the photo if the fragment is detached or the activity is destroyed, since onImageSaved
     * touches views and calls requireContext through Glide.
     */
    override fun onPicturetaked(data: ByteArray, metadata: FrameMetadata) {
        if (!isDetached) {
            activity?.let {
                if (!it.isDestroyed)
                    onImageSaved(data, metadata)
            }
        }
    }

    /**
     * Uses the same dialog as an init failure, so a failed capture also ends in finishing the
     * activity.
     */
    override fun onPicturetakeFail(exception: Exception) {
        showErrorAlert(requireActivity(), exception)
    }

    /**
     * Mirrors the camera's torch state onto the selector: 0 checks it, 1 unchecks it, and any
     * other value leaves it unchanged.
     */
    override fun onStatusChange(state: Int) {
        when (state) {
            0 -> {
                binding.torchSelector.isChecked = true
            }
            1 -> {
                binding.torchSelector.isChecked = false
            }
        }
    }

    /**
     * Only an ACTION_SEND intent with an EXTRA_STREAM Uri starts a translation. Any other action,
     * or a send without a stream, leaves the camera state as it is.
     */
    private fun handleIntent() {
        val intent: Intent? = requireActivity().intent
        if (Intent.ACTION_SEND == intent?.action) {
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let {
                setImageFromGallery(it)
            }
        }
    }

    /**
     * mPreTorchState is left unchanged here, so the next enterCameraState can switch the torch
     * back on.
     */
    override fun onPause() {
        super.onPause()
        mCameraSource.torch(false)// 暂停时关闭闪光灯
    }


    /**
     * Resets the screen to the live camera. If screenShotMode is set, it finishes the activity
     * instead. The result and status are cleared, but the camera itself is not reset. Each
     * `context ?: return` below exits the whole method when the fragment is detached, which also
     * skips the swap-button and torch steps at the end.
     */
    private fun enterCameraState() {
        if (screenShotMode) {
            activity?.finish()
            return
        }
        mCompleteResult = null

        // 恢复默认状态，不执行相机的reset和active操作
        currentStatus = STATE_CAMERA

        //共用拍照、刷新按钮
        binding.btnControl.visibility = View.VISIBLE
        // Switches the shared capture/refresh button back to its camera look; enterResultState
        // sets it to resultState.
        binding.btnControl.setState(binding.btnControl.cameraState)
        binding.btnControl.revertAnim()
        binding.btnControl.isClickable = true
        // 255 is full opacity, undoing the dim to 102 applied in enterTranslateState.
        binding.languageSelector.background?.alpha = 255
        binding.languageSelector.isClickable = true

        binding.overlay.visibility = View.GONE

        // The preview is hidden 500 ms later on the main thread. The job runs in lifecycleScope,
        // so it is cancelled if the fragment's lifecycle is destroyed before then.
        if (binding.ivPreview.visibility != View.GONE) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(500L)
                binding.ivPreview.visibility = View.INVISIBLE
            }
        }

        // The listener is set again because enterResultState replaces it with the contrast lambda
        // on success.
        binding.torchSelector.setOnClickListener(this)
        binding.torchSelector.visibility = View.VISIBLE
        binding.ivSelectImage.visibility = View.VISIBLE

        //设置闪光灯按钮图标
        binding.torchSelector.setButtonDrawable(R.drawable.selector_torch)

        hideProgressBar()

        // Color choice follows mStyle: camera_tool_bg for V3 and camera_tool_bg_v4 for V4.
        binding.apply {
            tvSourceLanguage.isClickable = true
            tvTargetLanguage.isClickable = true
            when (mStyle) {
                CameraActivity.Style.V3 -> {
                    tvSourceLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg
                        )
                    )
                    tvTargetLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg
                        )
                    )
                }
                CameraActivity.Style.V4 -> {
                    tvSourceLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg_v4
                        )
                    )
                    tvTargetLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg_v4
                        )
                    )
                }
            }

            // The swap button is made clickable again only if exchangeState enabled it; a disabled
            // one stays at 0.5 alpha.
            if (ivExchange.isEnabled) {
                ivExchange.alpha = 1f
                ivExchange.isClickable = true
            }
        }

        //恢复之前的闪光灯状态
        mCameraSource.torch(mPreTorchState)
    }


    //翻译中状态
    private fun enterTranslateState() {
        // Locks the language controls and starts the button animation while a photo or gallery
        // image is processed. This method calls requireContext, so it must only run while the
        // fragment is attached.
        binding.apply {
            tvSourceLanguage.isClickable = false
            tvTargetLanguage.isClickable = false
            binding.btnControl.startAnim()
            binding.btnControl.isClickable = false
            // Dimmed to 102 of 255, about 40%; enterResultState and enterCameraState restore it.
            binding.languageSelector.background?.alpha = 102
            binding.languageSelector.isClickable = false

            when (mStyle) {
                CameraActivity.Style.V3 -> {
                    tvSourceLanguage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.camera_tool_bg2
                        )
                    )
                    tvTargetLanguage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.camera_tool_bg2
                        )
                    )
                }
                CameraActivity.Style.V4 -> {
                    tvSourceLanguage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.camera_tool_bg2_v4
                        )
                    )
                    tvTargetLanguage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.camera_tool_bg2_v4
                        )
                    )
                }
            }
            // 0.5 alpha, together with isClickable false, shows the swap button as unavailable
            // while a translation runs.
            ivExchange.alpha = 0.5f
            ivExchange.isClickable = false
            // Hides the previous translated overlay so it does not sit over the new image;
            // INVISIBLE keeps its layout space.
            overlay.visibility = View.INVISIBLE
        }
        // Torch and gallery buttons stay hidden until enterResultState or enterCameraState shows
        // them again.
        binding.torchSelector.visibility = View.INVISIBLE
        binding.ivSelectImage.visibility = View.INVISIBLE
    }

    /**
     * Called after every translation result. result is true on success, which turns the torch
     * selector into a contrast button; false leaves the selector hidden from the translating
     * state. Either way, the language controls unlock and the main button switches to its refresh
     * state.
     */
    private fun enterResultState(result: Boolean) {
        hideProgressBar()

        binding.apply {
            tvSourceLanguage.isClickable = true
            tvTargetLanguage.isClickable = true
            binding.btnControl.revertAnim()
            // resultState makes the next tap on btnControl go to the result-state branch in
            // onClick, which returns to the camera.
            binding.btnControl.setState(binding.btnControl.resultState)
            binding.btnControl.isClickable = true
            binding.btnControl.visibility = View.VISIBLE
            binding.languageSelector.background?.alpha = 255
            binding.languageSelector.isClickable = true

            when (mStyle) {
                CameraActivity.Style.V3 -> {
                    tvSourceLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg
                        )
                    )
                    tvTargetLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg
                        )
                    )
                }
                CameraActivity.Style.V4 -> {
                    tvSourceLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg_v4
                        )
                    )
                    tvTargetLanguage.setTextColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.camera_tool_bg_v4
                        )
                    )
                }
            }

            // In result states the swap button is shown at full opacity but stays unclickable. It
            // becomes clickable again only in enterCameraState.
            if (ivExchange.isEnabled) {
                ivExchange.alpha = 1f
                ivExchange.isClickable = false
            }
        }



        // On success the torch slot is reused for the contrast view. mCompleteResult is read when
        // clicked, not when the listener is set, so a later re-translation is picked up.
        if (result) {
            binding.torchSelector.visibility = View.VISIBLE
            binding.torchSelector.setButtonDrawable(R.drawable.ic_contrast)
            binding.torchSelector.setOnClickListener {
                val bundle = Bundle()
                // A binder in the Bundle carries the result object to ContrastActivity without
                // putting it in a parcel.
                bundle.putBinder(
                    "complete_result", CompleteTransfer(mCompleteResult)
                )
                val intent = Intent(context ?: return@setOnClickListener, ContrastActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                logEvent(context ?: return@setOnClickListener, PT_camera_contrast)
            }
        }
        // The gallery button stays hidden in both success and failure results.
        binding.ivSelectImage.visibility = View.INVISIBLE

    }


    /**
     * Applies the style's icons and bottom-bar color, sends every control's clicks to onClick, and
     * sets up the language observers and the press-and-hold on the preview. If the context is
     * null, the method returns before any of the wiring below.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView(view: View) {

        when (mStyle) {
            CameraActivity.Style.V3 -> {
                binding.ivFinish.setImageResource(R.drawable.ic_back2)
                binding.ivExchange.setImageResource(R.mipmap.arrow)
                binding.bottomControl.setBackgroundColor(
                    ContextCompat.getColor(
                        context ?: return,
                        R.color.camera_tool_bg
                    )
                )
            }
            CameraActivity.Style.V4 -> {
                binding.ivFinish.setImageResource(R.drawable.ic_cancel_v4)
                binding.ivExchange.setImageResource(R.mipmap.ic_arrow_v4)
                binding.bottomControl.setBackgroundColor(
                    ContextCompat.getColor(
                        context ?: return,
                        R.color.camera_tool_bg_v4
                    )
                )
            }
        }

        // 拍照按钮
        binding.btnControl.setOnClickListener(this)
        // btnControl receives mStyle so it can draw itself for the same V3 or V4 look.
        binding.btnControl.setStyle(mStyle)
        // 选择图片
        binding.ivSelectImage.setOnClickListener(this)
        // 交换语言按钮
        binding.ivExchange.setOnClickListener(this)

        // 选择语言按钮
        binding.languageSelector.setOnClickListener(this)
        binding.ivFinish.setOnClickListener(this)
        binding.tvSourceLanguage.setOnClickListener(this)
        binding.tvTargetLanguage.setOnClickListener(this)

        // displayLanguage uses the default locale; for example, "ja" shows as "Japanese" on an
        // English device.
        sourceLiveData.observe(viewLifecycleOwner, Observer {
            binding.tvSourceLanguage.text = Locale.forLanguageTag(it).displayLanguage
        })

        // exchangeState is driven by the target code, so only this observer calls it. An exchange
        // sets source first and target last, so it runs once with both new values.
        targetLiveData.observe(viewLifecycleOwner, Observer {
            binding.tvTargetLanguage.text = Locale.forLanguageTag(it).displayLanguage
            //判断是否可以交换
            exchangeState()
        })

        // In the two success states, pressing the image hides the overlay to reveal the original
        // under it, and releasing shows the translation again. The handler returns true in every
        // state, so the preview consumes all touch events.
        binding.ivPreview.setOnTouchListener { _, event ->
            if (currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS
                || currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS
            )
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (binding.overlay.visibility != View.GONE) {
                            binding.overlay.visibility = View.GONE
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (binding.overlay.visibility != View.VISIBLE) {
                            binding.overlay.visibility = View.VISIBLE
                        }
                    }
                }
            // Returning true keeps receiving the gesture, so ACTION_UP arrives after ACTION_DOWN.
            true
        }

    }


    /**
     * Source priority is: a supported intent extra, then the saved preference if it is in
     * ENG_SEQUENCE, then English. For example, a saved "xx" not in ENG_SEQUENCE becomes "en", and
     * an extra "ja" replaces that when either source list matches it. Target priority is: a
     * supported intent extra, then the saved preference, then the device language.
     */
    private fun readLanguage(view: View) {
        val preferences: SharedPreferences =
            context?.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE) ?: return
        val source = preferences.getString(PREFER_KEY_SOURCE_LANG, Locale.ENGLISH.language)
            ?: Locale.ENGLISH.language
        var chosenSource = source
        if (!ENG_SEQUENCE.contains(source)) {
            chosenSource = Locale.ENGLISH.language
        }

        val outerSource = activity?.intent?.getStringExtra(TranslationController.CAMERA_SOURCE_LANGUAGE) ?: chosenSource
        Log.d("cjslog", "outside source:$outerSource")
        // The extra is wrapped in a Regex before the contains check against each source list. With
        // no extra, outerSource equals chosenSource, and the result is the same value.
        if (firebaseSourceSupportLanguages.contains(Regex(outerSource)) ||
            googleVisionLanguages.contains(Regex(outerSource))
        ) {
            chosenSource = outerSource
        }

        // A device language of "fil" is turned into "tl" before being used as the default target.
        val target = if (Locale.getDefault().language == "fil") "tl"
        else Locale.getDefault().language

        var chosenTarget = preferences.getString(PREFER_KEY_TARGET_LANG, target) ?: target
        val outerTarget = activity?.intent?.getStringExtra(TranslationController.CAMERA_TARGET_LANGUAGE) ?: chosenTarget
        Log.d("cjslog", "outside target:$outerTarget")
        if (targetSupportLanguages.contains(Regex(outerTarget))) {
            chosenTarget = outerTarget
        }
        // Setting the values fires the initView observers, which update both labels and the swap
        // button.
        sourceLiveData.value = chosenSource
        targetLiveData.value = chosenTarget

    }


    /**
     * Opens a bottom sheet with source and target wheels preset to the current codes. The wheel
     * listeners keep the latest picks in local variables. Submit saves them to preferences and the
     * LiveData, and in a result state it translates the current preview again with the new pair.
     * languageSelector is hidden while the sheet is showing.
     */
    @SuppressLint("InflateParams")
    private fun languagePicker(context: Context, anchorView: View) {
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_language_picker, null)
        when (mStyle) {
            CameraActivity.Style.V3 -> {
                contentView.setBackgroundResource(R.drawable.picker_bg)
            }
            CameraActivity.Style.V4 -> {
                contentView.setBackgroundResource(R.drawable.picker_bg_v4)
            }
        }

        bottomSheetDialog.setContentView(contentView)
        // Makes the Material sheet container transparent, so only contentView's own style
        // background is visible.
        bottomSheetDialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        val sourcePicker = contentView.findViewById<WheelView>(R.id.np_source_picker)
        val targetPicker = contentView.findViewById<WheelView>(R.id.np_target_picker)
        val submit = contentView.findViewById<View>(R.id.submit_language)
        // With Google OCR enabled, the source wheel lists the union of both source lists;
        // otherwise it lists only the Firebase languages.
        val sourceSupportLanguages = if (OcrDispatcher.googleOcrEnable) {
             getLocaleListCompat(firebaseSourceSupportLanguages, googleVisionLanguages)
        } else {
            getLocaleListCompat(firebaseSourceSupportLanguages)
        }
        // Each entry keeps the language code as its tag and the display name as its label, so the
        // wheel can show names and submit can save codes.
        val sourceSupportLanguagesData = Array(sourceSupportLanguages.size()) {
            CustomLocale(sourceSupportLanguages[it].language, sourceSupportLanguages[it].displayLanguage)
        }
        // indexOfLast picks the last entry with a matching tag. When the code is missing, -1 fails
        // takeIf and the wheel starts at 0; for example, an unlisted "xx" selects the first entry.
        val defaultSourcePos = sourceLiveData.value?.let { language ->
            sourceSupportLanguagesData.indexOfLast {
                it.languageTag == language
            }.takeIf { it >= 0 }
        } ?: 0

        sourcePicker.data = sourceSupportLanguagesData.toList()
        sourcePicker.selectedItemPosition = defaultSourcePos

        val targetSupportLanguages = getLocaleListCompat(targetSupportLanguages)
        val targetSupportLanguageSize = targetSupportLanguages.size()
        val targetSupportLanguagesData = Array(targetSupportLanguageSize) {
            CustomLocale(targetSupportLanguages[it].language, targetSupportLanguages[it].displayLanguage)
        }
        // The target position is the first index whose language equals the current code, or 0 when
        // none does.
        val defaultTargetPos = targetLiveData.value?.let { language ->
            (0 until targetSupportLanguageSize).firstOrNull {
                targetSupportLanguages[it].language == language
            }
        } ?: 0

        targetPicker.data = targetSupportLanguagesData.toList()
        targetPicker.selectedItemPosition = defaultTargetPos

        //首次打开picker的默认语言
        var sourceLanguage = sourceSupportLanguagesData[sourcePicker.selectedItemPosition]

        // Starts from the preselected entry and updates on each wheel move; data that is not a
        // CustomLocale is ignored and the last pick is kept.
        val sourceSelectListener = object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, data: Any?, position: Int) {
                sourceLanguage = data as? CustomLocale ?: return
            }
        }


        var targetLanguage = targetSupportLanguagesData[targetPicker.selectedItemPosition]
        val targetSelectListener = object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, data: Any?, position: Int) {
                targetLanguage = data as? CustomLocale ?: return
            }
        }

        sourcePicker.onItemSelectedListener = sourceSelectListener
        targetPicker.onItemSelectedListener = targetSelectListener

        // Languages are saved and published before any network check, so they are kept even when
        // re-translation cannot start.
        submit.setOnClickListener {
            saveLanguage(context, PREFER_KEY_SOURCE_LANG, sourceLanguage.languageTag)
            saveLanguage(context, PREFER_KEY_TARGET_LANG, targetLanguage.languageTag)
            sourceLiveData.value = sourceLanguage.languageTag
            targetLiveData.value = targetLanguage.languageTag
            if (bottomSheetDialog.isShowing) {
                bottomSheetDialog.dismiss()
            }
            // Only result states re-translate. From the camera or a translating state, submit only
            // saves the codes and logs the event.
            if (currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS
                || currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS
                || currentStatus == STATE_RESULT_FROM_CAMERA_FAIL
                || currentStatus == STATE_RESULT_FROM_GALLERY_FAIL
            ) {
                // When offline, a snackbar is shown and the handler returns, skipping the
                // changeLanguageEvent below.
                if (!context.isNetworkConnected()) {
                    Snackbar.make(anchorView, R.string.network_unavailable, Snackbar.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                // Re-uses the image already shown in ivPreview; if it has no drawable, nothing is
                // translated and the state is left as it is.
                binding.ivPreview.drawable?.toBitmap()?.let {
                    showProgressBar()
                    enterTranslateState()
                    // Only success states move to a translating state. A fail state keeps its
                    // code, and recognitionSuccess later turns it into the matching success state.
                    // For example, GALLERY_FAIL re-translated with success becomes
                    // GALLERY_SUCCESS, without the first-success analytics.
                    if (currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS) {
                        currentStatus = STATE_TRANSLATING_CAMERA
                    } else if (currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS) {
                        currentStatus = STATE_TRANSLATING_GALLERY
                    }
                    // Both codes must be present before changeLanguage is called; they are set
                    // just above, so the nested lets run.
                    sourceLiveData.value?.let { s ->
                        targetLiveData.value?.let { t ->
                            translateViewModel.changeLanguage(it, s, t).observe(
                                viewLifecycleOwner,
                                Observer { completeResult ->
                                    if (completeResult.isSuccess) {
                                        mCompleteResult = completeResult.getOrNull()
                                        recognitionSuccess(mCompleteResult?.renderResult)
                                    } else {
                                        recognitionFailure(completeResult.exceptionOrNull())
                                    }
                                    // Runs after the status update in recognitionSuccess or
                                    // recognitionFailure, so the controls match the new result
                                    // state.
                                    enterResultState(completeResult.isSuccess)
                                })
                        }
                    }
                }
            }
            // Logs the chosen pair for every submit that was not stopped by the offline check.
            val source = sourceLiveData.value ?: return@setOnClickListener
            val target = targetLiveData.value ?: return@setOnClickListener
            changeLanguageEvent(context, source, target)
        }

        bottomSheetDialog.setOnShowListener {
            binding.languageSelector.visibility = View.INVISIBLE
        }

        // The activity check guards the view and ImmersionBar calls when the host is gone; full
        // screen is reapplied after the sheet closes.
        bottomSheetDialog.setOnDismissListener {
            activity?: return@setOnDismissListener
            binding.languageSelector.visibility = View.VISIBLE
            // 重置沉浸式状态栏
            ImmersionBar.with(this).fullScreen(true).init()
        }

        //滚轮振动反馈
        targetPicker.setVibratorEnable(true)
        sourcePicker.setVibratorEnable(true)

        // Shown only after all listeners are attached, so the show listener hides
        // languageSelector.
        bottomSheetDialog.show()
    }

    /**
     * Swaps and saves the codes; for example, source "en" and target "ja" become source "ja" and
     * target "en". Target is set last, so its observer checks the swap button against the new
     * target. If either code is null, nothing changes.
     */
    private fun exchangeLanguage(context: Context) {
        val target = targetLiveData.value ?: return
        val source = sourceLiveData.value ?: return
        saveLanguage(context, PREFER_KEY_SOURCE_LANG, target)
        saveLanguage(context, PREFER_KEY_TARGET_LANG, source)
        sourceLiveData.value = target
        targetLiveData.value = source
    }


    /**
     * Hands the camera source the preview container from the binding, so binding must be bound
     * first.
     */
    private fun initPreviewView(view: View) {
        mCameraSource.initialize(requireContext(), binding.previewContainer, this)
    }

    /**
     * The photo arrives later, through onPicturetaked or onPicturetakeFail.
     */
    private fun takePicture(context: Context) {
        mCameraSource.takePicture()
    }

    /**
     * img is either the camera's JPEG bytes or a gallery Uri. Glide decodes it to a Bitmap shown
     * in ivPreview, and translation starts only once decoding succeeds. A decode failure shows a
     * toast and returns to the camera.
     */
    private fun doOcrTranslate(img: Any) {
        Glide.with(requireContext())
            .asBitmap()
            .load(img)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivPreview.visibility = View.VISIBLE
                    // "en" is used for either code if its LiveData holds null.
                    val sourceLanguage = sourceLiveData.value ?: "en"
                    val targetLanguage = targetLiveData.value ?: "en"
                    showProgressBar()
                    // Default metadata for gallery images uses the decoded width and height, back
                    // facing, JPEG and rotation 0. A camera photo already has mMetadata from
                    // onImageSaved, which is kept.
                    if (mMetadata == null) {
                        //当图片加载来自相册中的资源时，metadata就会为空，这里使用默认值好了
                        mMetadata = FrameMetadata.Builder()
                            .setWidth(resource.width)
                            .setHeight(resource.height)
                            .setCameraFacing(Facing.BACK)
                            .setPictureFormat(PictureFormat.JPEG)
                            .setRotation(0).build()
                    }
                    // mMetadata is non-null at this point, so translateImage returns a LiveData,
                    // and its result drives the status change and enterResultState.
                    translateImage(resource, sourceLanguage, targetLanguage)?.observe(
                        viewLifecycleOwner,
                        Observer { completeResult ->
                            if (completeResult.isSuccess) {
                                mCompleteResult = completeResult.getOrNull()
                                recognitionSuccess(mCompleteResult?.renderResult)
                            } else {
                                recognitionFailure(completeResult.exceptionOrNull())
                            }
                            enterResultState(completeResult.isSuccess)
                        })
                    // The language entry joins both codes with a dash, for example "en-ja".
                    logEvent(
                        context ?: return false,
                        Trans_start_translate,
                        hashMapOf(language to "$sourceLanguage-$targetLanguage",
                            moduleType to modulePic)
                    )
                    // Returning false lets Glide go on to place the bitmap into ivPreview.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {

                    // The failure toast hides itself 2000 ms after being shown.
                    binding.failToast.visibility = View.VISIBLE
                    binding.failToastText.text = getString(R.string.load_image_fail)
                    binding.failToast.postDelayed({
                        binding.failToast.visibility = View.GONE
                    }, 2000)
                    enterCameraState()// 恢复相机状态并隐藏进度条
                    return false
                }

            })
            .into(binding.ivPreview)
    }

    /**
     * Metadata must be stored before doOcrTranslate, because its ready callback builds defaults
     * only when it is null. The torch state is read before the torch is turned off, so
     * enterCameraState can restore it.
     */
    private fun onImageSaved(data: ByteArray, metadata: FrameMetadata) {
        mMetadata = metadata
        doOcrTranslate(data)
        mPreTorchState = binding.torchSelector.isChecked
        mCameraSource.torch(false)
    }


    /**
     * The exception is not displayed; the dialog always shows camera_unavailable and cannot be
     * dismissed without OK, which finishes the activity.
     */
    private fun showErrorAlert(context: Context, exc: Exception) {
        val listener = DialogInterface.OnClickListener { _, _ ->
            activity?.finish()
        }
        AlertDialog.Builder(context)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(R.string.camera_unavailable)
            .setPositiveButton(android.R.string.ok, listener)
            .setCancelable(false)
            .create()
            .show()
    }


    private fun translateImage(
        image: Bitmap,
        source: String,
        target: String
    ): LiveData<Result<CompleteResult>>? {
        Log.d("cjslog", "source:$source ${target}")
        // Returns null without calling the view model when there is no metadata; callers use ?. on
        // the result.
        return translateViewModel.translate(image, mMetadata ?: return null, source, target)
    }

    /**
     * Maps the two translating states to their fail states. A fail state that is re-translated and
     * fails again keeps its code. The error toast and analytics follow.
     */
    private fun recognitionFailure(throwable: Throwable? = null) {
        if (currentStatus == STATE_TRANSLATING_CAMERA) {
            currentStatus = STATE_RESULT_FROM_CAMERA_FAIL
        } else if (currentStatus == STATE_TRANSLATING_GALLERY) {
            currentStatus = STATE_RESULT_FROM_GALLERY_FAIL
        }
        showTranslateError(throwable)
    }

    /**
     * Maps the translating states to success and logs analytics only for those first translations;
     * fail states from a re-translation also become success. The translated bitmap is then loaded
     * into the overlay.
     */
    private fun recognitionSuccess(newBitmap: Bitmap?) {
        if (currentStatus == STATE_TRANSLATING_GALLERY) {
            currentStatus = STATE_RESULT_FROM_GALLERY_SUCCESS
            logEvent(context ?: return, PT__gallery_click_success)
            logEvent(context ?: return,
                Trans_translate_success,
                hashMapOf(language to "${sourceLiveData.value ?: return}-${targetLiveData.value ?: return}",
                    moduleType to modulePic)
            )
        } else if (currentStatus == STATE_TRANSLATING_CAMERA) {
            currentStatus = STATE_RESULT_FROM_CAMERA_SUCCESS
            logEvent(context ?: return, PT__camera_click_success)
            logEvent(context ?: return,
                Trans_translate_success,
                hashMapOf(language to "${sourceLiveData.value ?: return}-${targetLiveData.value ?: return}",
                    moduleType to modulePic)
            )
        } else if (currentStatus == STATE_RESULT_FROM_GALLERY_FAIL) {
            currentStatus = STATE_RESULT_FROM_GALLERY_SUCCESS
        } else if (currentStatus == STATE_RESULT_FROM_CAMERA_FAIL) {
            currentStatus = STATE_RESULT_FROM_CAMERA_SUCCESS
        }
        // The overlay is shown only when the translated bitmap is ready; on a load failure it
        // stays hidden from the translating state.
        Glide.with(context ?: return)
            .load(newBitmap)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.overlay.visibility = View.VISIBLE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(binding.overlay)
    }

    private fun showProgressBar() {
        binding.progress.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        binding.progress.visibility = View.GONE
    }

    /**
     * Shows the throwable's message, or empty text, for 2000 ms, then sends failure analytics with
     * "unknown error" when there is no message.
     */
    private fun showTranslateError(throwable: Throwable? = null) {
        binding.failToast.visibility = View.VISIBLE
        binding.failToastText.text = throwable?.message ?: ""
        binding.failToast.postDelayed({
            binding.failToast.visibility = View.GONE
        }, 2000)
        translationFailEvent(context ?: return, currentStatus, throwable)
        logEvent(context ?: return,
            Trans_translate_failure, hashMapOf(
                language to "${sourceLiveData.value ?: return}-${targetLiveData.value ?: return}",
                moduleType to modulePic,
                errorMessage to (throwable?.message ?: "unknown error")
            )
        )
    }

    /**
     * The status is set before loading, so the recognition callbacks map the result to the gallery
     * states. An earlier photo's metadata is dropped, so the picked image gets its own.
     */
    private fun setImageFromUri(uri: Uri) {
        currentStatus = STATE_TRANSLATING_GALLERY
        mMetadata = null
        // enterTranslateState runs before loading starts, so the controls are locked for the whole
        // decode and translation.
        enterTranslateState()
        doOcrTranslate(uri)
    }

    /**
     * Entry point for a screenshot image; it translates exactly like a gallery pick and logs the
     * same event.
     */
    fun setImageFromShot(uri: Uri) {
        setImageFromUri(uri)
        logEvent(context ?: return, PT_gallery_iden_click)
    }

    /**
     * Called from the share intent and from the pick result; the status ends up in the gallery
     * result states.
     */
    fun setImageFromGallery(uri: Uri) {
        setImageFromUri(uri)
        logEvent(context ?: return, PT_gallery_iden_click)
    }

    /**
     * Must be set before leaving a result for it to take effect, since enterCameraState checks it.
     */
    fun setScreenShotMode(mode: Boolean) {
        screenShotMode = mode
    }

    /**
     * Clicks are routed by view id. Most branches first drop rejected clicks through
     * AntiShakeUtils, and the capture and gallery branches also require a network connection.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_control -> {
                if (AntiShakeUtils.isInvalidClick(v)) return
                if (!v.context.isNetworkConnected()) {
                    Snackbar.make(v, R.string.network_unavailable, Snackbar.LENGTH_SHORT)
                        .show()
                    return
                }
                // In the camera state a tap captures. In any result state it clears the result and
                // returns to the camera. During translation it is ignored.
                when (currentStatus) {
                    STATE_CAMERA -> {
                        // The status is set before capture, so the recognition callbacks map the
                        // outcome to the camera result states.
                        currentStatus = STATE_TRANSLATING_CAMERA
                        enterTranslateState()
                        takePicture(v.context)
                        logEvent(context ?: return, PT_camera_click)

                    }
                    STATE_RESULT_FROM_CAMERA_SUCCESS
                    , STATE_RESULT_FROM_GALLERY_SUCCESS
                    , STATE_RESULT_FROM_CAMERA_FAIL
                    , STATE_RESULT_FROM_GALLERY_FAIL -> {
                        // 清除图片，清除识别结果
                        enterCameraState()
                        logEvent(context ?: return, PT_exit)
                        logEvent( context ?: return, PT_camera_refresh)
                    }
                    else -> {
                        //翻译等过程中，拍照按钮不处理
                    }
                }
            }
            R.id.iv_select_image -> {
                if (AntiShakeUtils.isInvalidClick(v)) return
                if (!v.context.isNetworkConnected()) {
                    Snackbar.make(v, R.string.network_unavailable, Snackbar.LENGTH_SHORT)
                        .show()
                    return
                }
                // ActivityNotFoundException is raised when no app can handle ACTION_PICK; a toast
                // is then shown for 2000 ms instead.
                try {
                    val pickIntent = Intent(Intent.ACTION_PICK)
                    pickIntent.type = "image/*"
                    // The pick result comes back through onActivityResult under
                    // REQUEST_CODE_SELECT_IMAGE.
                    startActivityForResult(pickIntent, REQUEST_CODE_SELECT_IMAGE)
                    logEvent(context ?: return, PT_gallery_click)
                } catch (error: ActivityNotFoundException) {
                    binding.failToast.visibility = View.VISIBLE
                    binding.failToastText.text = context?.getString(R.string.gallery_not_found)
                    binding.failToast.postDelayed({
                        binding.failToast.visibility = View.GONE
                    }, 2000)
                }

            }
            // The torch follows the selector's checked state, with false when the view is not
            // Checkable. The same value is stored so enterCameraState can restore it.
            R.id.torch_selector -> {
                //闪光灯按钮为Checkable，按其选中状态开关闪光灯
                val checked = (v as? Checkable)?.isChecked
                mCameraSource.torch(checked ?: false)
                mPreTorchState = checked ?: false
                logEvent(context ?: return, PT_flash_click)
            }
            // In V3 the finish button acts like Back: it leaves a result for the camera, or else
            // finishes the activity. In V4 it always finishes.
            R.id.iv_finish -> {
                if (AntiShakeUtils.isInvalidClick(v)) return
                when (mStyle) {
                    CameraActivity.Style.V3 -> {
                        if (currentStatus == STATE_RESULT_FROM_GALLERY_FAIL
                            || currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS
                            || currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS
                            || currentStatus == STATE_RESULT_FROM_CAMERA_FAIL
                        ) {
                            enterCameraState()
                        } else {
                            activity?.finish()
                        }
                    }
                    CameraActivity.Style.V4 -> {
                        activity?.finish()
                    }
                }
            }
            // The source label, target label and selector all open the same picker, anchored to
            // the tapped view for snackbars.
            R.id.tv_source_language, R.id.tv_target_language, R.id.language_selector -> {
                if (AntiShakeUtils.isInvalidClick(v))
                    return
                languagePicker(v.context, v)
                pickerClickedEvent(context ?: return, currentStatus)

            }
            // The swap works through exchangeLanguage, which also saves the swapped codes.
            R.id.iv_exchange -> {
                if (AntiShakeUtils.isInvalidClick(v))
                    return
                exchangeLanguage(v.context)
                logEvent(context ?: return, PT_lan_click_switch)
            }
            else -> {
            }
        }
    }

    /**
     * Enables the swap button only when the current target code is found in
     * firebaseSourceSupportLanguages, so it can become the source. Only alpha is set here;
     * clickability is set by the state methods, which check isEnabled.
     */
    private fun exchangeState() {
        val targetLanguage = targetLiveData.value ?: return
        val sourceLanguage = sourceLiveData.value ?: return
        binding.ivExchange.isEnabled = firebaseSourceSupportLanguages.contains(targetLanguage)
        if (binding.ivExchange.isEnabled) {
            binding.ivExchange.alpha = 1f
        } else {
            binding.ivExchange.alpha = 0.5f
        }
    }

    /**
     * A pick with no Uri returns without changing state. The language request codes only persist
     * the returned "languageTag" extra, and return early when it or the context is missing.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECT_IMAGE -> {
                val uri = data?.data
                if (uri != null) {
                    setImageFromGallery(uri)
                } else
                    return
            }
            REQUEST_CODE_SELECT_SOURCE_LANGUAGE -> {
                val sourceLang = data?.getStringExtra("languageTag") ?: return
                saveLanguage(context ?: return, PREFER_KEY_SOURCE_LANG, sourceLang)

            }
            REQUEST_CODE_SELECT_TARGET_LANGUAGE -> {
                val targetLang = data?.getStringExtra("languageTag") ?: return
                saveLanguage(context ?: return, PREFER_KEY_TARGET_LANG, targetLang)
            }
        }
    }
}
