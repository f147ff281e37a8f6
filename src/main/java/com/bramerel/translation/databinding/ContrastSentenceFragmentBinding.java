/*
 * Binds the contrast_sentence_fragment layout to typed fields: a RecyclerView, two TextViews and a
 * MaterialToolbar beneath a ConstraintLayout root. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up every required child by ID and returns an instance only
 * when all of them are present. A missing child stops binding with a NullPointerException that
 * names the first absent ID, so callers never receive a partly filled binding, and getRoot hands
 * the root to whatever displays it.
 */
package com.bramerel.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.bramerel.translation.R;

public final class ContrastSentenceFragmentBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the view it is given to ConstraintLayout, so a root
   * of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contrast;

  @NonNull
  public final TextView menu;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private ContrastSentenceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contrast, @NonNull TextView menu, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contrast = contrast;
    this.menu = menu;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContrastSentenceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContrastSentenceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the layout's own root instead of parent,
    // which is the view bind must receive; parent is still supplied so the root's layout
    // parameters are built for that container.
    View root = inflater.inflate(R.layout.contrast_sentence_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContrastSentenceFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contrast;
      RecyclerView contrast = ViewBindings.findChildViewById(rootView, id);
      if (contrast == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ContrastSentenceFragmentBinding((ConstraintLayout) rootView, contrast, menu, title,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
