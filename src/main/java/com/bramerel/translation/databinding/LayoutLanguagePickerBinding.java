/*
 * Binds the layout_language_picker layout to typed fields: two WheelView pickers, a submit
 * AppCompatImageView and a TextView under a ConstraintLayout root. inflate creates the layout and
 * passes its root to bind. bind resolves the four child IDs in order, source picker first, and
 * builds the binding only if each is found; otherwise it throws a NullPointerException naming the
 * first absent one.
 */
package com.bramerel.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bramerel.translation.R;
import com.cylerex.translate.base.view.wheel.WheelView;

public final class LayoutLanguagePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The source and target pickers share the WheelView type, so only their distinct IDs keep them
   * from being swapped; bind assigns each one by its own ID.
   */
  @NonNull
  public final WheelView npSourcePicker;

  @NonNull
  public final WheelView npTargetPicker;

  @NonNull
  public final AppCompatImageView submitLanguage;

  @NonNull
  public final TextView textView;

  private LayoutLanguagePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull WheelView npSourcePicker, @NonNull WheelView npTargetPicker,
      @NonNull AppCompatImageView submitLanguage, @NonNull TextView textView) {
    this.rootView = rootView;
    this.npSourcePicker = npSourcePicker;
    this.npTargetPicker = npTargetPicker;
    this.submitLanguage = submitLanguage;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root comes back detached, without layout
    // parameters built for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLanguagePickerBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked. For example, if np_target_picker is absent, the first lookup
    // succeeds and id is left at R.id.np_target_picker, so that resource's name goes into the
    // exception message.
    int id;
    missingId: {
      id = R.id.np_source_picker;
      WheelView npSourcePicker = ViewBindings.findChildViewById(rootView, id);
      if (npSourcePicker == null) {
        break missingId;
      }

      id = R.id.np_target_picker;
      WheelView npTargetPicker = ViewBindings.findChildViewById(rootView, id);
      if (npTargetPicker == null) {
        break missingId;
      }

      id = R.id.submit_language;
      AppCompatImageView submitLanguage = ViewBindings.findChildViewById(rootView, id);
      if (submitLanguage == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutLanguagePickerBinding((ConstraintLayout) rootView, npSourcePicker,
          npTargetPicker, submitLanguage, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
