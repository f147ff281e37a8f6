/*
 * Binds the fragment_camera layout, a ConstraintLayout root holding fifteen required child views,
 * to typed public fields. The children include layout containers, image buttons and image views, a
 * CameraView, a LottieAnimationView, a CaptureButton, an AntiShakeCheckBox, and text views for the
 * fail message and both language names. inflate creates the tree without attaching it during
 * inflation, optionally adds it to parent, and delegates to bind. bind looks up the fifteen IDs in
 * a fixed order and constructs the binding only after all are found; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.bramerel.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bramerel.translation.R;
import com.cylerex.translate.base.view.AntiShakeCheckBox;
import com.cylerex.translate.base.view.CaptureButton;
import com.cylerex.translate.camera.view.CameraView;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControl;

  @NonNull
  public final CaptureButton btnControl;

  @NonNull
  public final LinearLayout failToast;

  /**
   * Looked up from rootView, not from failToast, so the view with this ID is bound wherever it
   * sits in the tree; its nesting inside failToast is not checked.
   */
  @NonNull
  public final TextView failToastText;

  @NonNull
  public final AppCompatImageView ivExchange;

  @NonNull
  public final AppCompatImageButton ivFinish;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final AppCompatImageButton ivSelectImage;

  @NonNull
  public final ConstraintLayout languageSelector;

  @NonNull
  public final AppCompatImageView overlay;

  /**
   * Declared as CameraView, so the view under preview_container must be that class or a subclass.
   * bind assigns the generic findChildViewById result to this type, and a view of a different
   * class fails with ClassCastException.
   */
  @NonNull
  public final CameraView previewContainer;

  @NonNull
  public final LottieAnimationView progress;

  @NonNull
  public final AntiShakeCheckBox torchSelector;

  @NonNull
  public final TextView tvSourceLanguage;

  @NonNull
  public final TextView tvTargetLanguage;

  /**
   * Takes the root plus the fifteen children in the order bind finds them; it is private, so
   * instances come only from bind, which has already null-checked every argument.
   */
  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControl, @NonNull CaptureButton btnControl,
      @NonNull LinearLayout failToast, @NonNull TextView failToastText,
      @NonNull AppCompatImageView ivExchange, @NonNull AppCompatImageButton ivFinish,
      @NonNull AppCompatImageView ivPreview, @NonNull AppCompatImageButton ivSelectImage,
      @NonNull ConstraintLayout languageSelector, @NonNull AppCompatImageView overlay,
      @NonNull CameraView previewContainer, @NonNull LottieAnimationView progress,
      @NonNull AntiShakeCheckBox torchSelector, @NonNull TextView tvSourceLanguage,
      @NonNull TextView tvTargetLanguage) {
    this.rootView = rootView;
    this.bottomControl = bottomControl;
    this.btnControl = btnControl;
    this.failToast = failToast;
    this.failToastText = failToastText;
    this.ivExchange = ivExchange;
    this.ivFinish = ivFinish;
    this.ivPreview = ivPreview;
    this.ivSelectImage = ivSelectImage;
    this.languageSelector = languageSelector;
    this.overlay = overlay;
    this.previewContainer = previewContainer;
    this.progress = progress;
    this.torchSelector = torchSelector;
    this.tvSourceLanguage = tvSourceLanguage;
    this.tvTargetLanguage = tvTargetLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the call returns the fragment_camera root rather than parent;
    // with true, bind would receive parent, and its lookups and ConstraintLayout cast would act on
    // the wrong view.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // After a break, id equals the ID of the failing lookup. For example, if only
    // tv_target_language is absent, fourteen lookups pass and id ends as R.id.tv_target_language.
    // The exception text then ends with that resource's full name, of the form
    // package:id/tv_target_language.
    int id;
    missingId: {
      id = R.id.bottom_control;
      ConstraintLayout bottomControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomControl == null) {
        break missingId;
      }

      id = R.id.btn_control;
      CaptureButton btnControl = ViewBindings.findChildViewById(rootView, id);
      if (btnControl == null) {
        break missingId;
      }

      id = R.id.fail_toast;
      LinearLayout failToast = ViewBindings.findChildViewById(rootView, id);
      if (failToast == null) {
        break missingId;
      }

      id = R.id.fail_toast_text;
      TextView failToastText = ViewBindings.findChildViewById(rootView, id);
      if (failToastText == null) {
        break missingId;
      }

      id = R.id.iv_exchange;
      AppCompatImageView ivExchange = ViewBindings.findChildViewById(rootView, id);
      if (ivExchange == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      AppCompatImageButton ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_select_image;
      AppCompatImageButton ivSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectImage == null) {
        break missingId;
      }

      id = R.id.language_selector;
      ConstraintLayout languageSelector = ViewBindings.findChildViewById(rootView, id);
      if (languageSelector == null) {
        break missingId;
      }

      id = R.id.overlay;
      AppCompatImageView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.preview_container;
      CameraView previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.torch_selector;
      AntiShakeCheckBox torchSelector = ViewBindings.findChildViewById(rootView, id);
      if (torchSelector == null) {
        break missingId;
      }

      id = R.id.tv_source_language;
      TextView tvSourceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLanguage == null) {
        break missingId;
      }

      id = R.id.tv_target_language;
      TextView tvTargetLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetLanguage == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast requires rootView to be a
      // ConstraintLayout, and because it runs last, a wrong root type is reported only after every
      // child was found.
      return new FragmentCameraBinding((ConstraintLayout) rootView, bottomControl, btnControl,
          failToast, failToastText, ivExchange, ivFinish, ivPreview, ivSelectImage,
          languageSelector, overlay, previewContainer, progress, torchSelector, tvSourceLanguage,
          tvTargetLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
