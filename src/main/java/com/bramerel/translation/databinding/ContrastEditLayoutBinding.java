/*
 * Gives typed fields for the views of contrast_edit_layout. Both inflate methods inflate the
 * layout and pass its root to bind. bind looks up each view by ID, in the order the fields are
 * declared, and builds the binding only after every lookup has found its view. A missing view
 * stops the lookups at once, and bind throws a NullPointerException that names that view's
 * resource, so callers never get a half-filled binding. The root must be a LinearLayout, because
 * bind casts it to one after the lookups.
 */
package com.bramerel.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.bramerel.translation.R;

/**
 * Typed access to the seven required views of contrast_edit_layout. Only bind() creates an
 * instance, after every lookup succeeds, so no field is null.
 */
public final class ContrastEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView contrastEdit;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView sourceCopy;

  @NonNull
  public final AppCompatEditText sourceEdit;

  @NonNull
  public final TextView targetCopy;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final MaterialToolbar toolbar;

  private ContrastEditLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView contrastEdit, @NonNull ProgressBar loadingProgressBar,
      @NonNull TextView sourceCopy, @NonNull AppCompatEditText sourceEdit,
      @NonNull TextView targetCopy, @NonNull TextView targetText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contrastEdit = contrastEdit;
    this.loadingProgressBar = loadingProgressBar;
    this.sourceCopy = sourceCopy;
    this.sourceEdit = sourceEdit;
    this.targetCopy = targetCopy;
    this.targetText = targetText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContrastEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContrastEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. Inflating with attach set
    // to true would return the parent, not the layout's own root that bind needs.
    View root = inflater.inflate(R.layout.contrast_edit_layout, parent, false);
    // When attachToParent is true, parent must not be null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContrastEditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view in field order leaves its ID in id for the message below.
    missingId: {
      id = R.id.contrast_edit;
      // findChildViewById searches the root's descendants but not the root itself. It returns null
      // when the root is not a ViewGroup, so in that case the very first lookup fails.
      AppCompatImageView contrastEdit = ViewBindings.findChildViewById(rootView, id);
      if (contrastEdit == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.source_copy;
      TextView sourceCopy = ViewBindings.findChildViewById(rootView, id);
      if (sourceCopy == null) {
        break missingId;
      }

      id = R.id.source_edit;
      AppCompatEditText sourceEdit = ViewBindings.findChildViewById(rootView, id);
      if (sourceEdit == null) {
        break missingId;
      }

      id = R.id.target_copy;
      TextView targetCopy = ViewBindings.findChildViewById(rootView, id);
      if (targetCopy == null) {
        break missingId;
      }

      id = R.id.target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded. The cast throws
      // ClassCastException if the layout's root is some other view type.
      return new ContrastEditLayoutBinding((LinearLayout) rootView, contrastEdit,
          loadingProgressBar, sourceCopy, sourceEdit, targetCopy, targetText, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, a missing
    // toolbar gives a message ending in the package name followed by :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
