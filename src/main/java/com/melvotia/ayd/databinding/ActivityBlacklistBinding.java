/*
 * Binds the activity_blacklist layout. inflate builds the view tree and passes it to bind, which
 * finds the save button and the symbol container under a LinearLayout root and keeps them in an
 * immutable holder. A missing view ends bind with a NullPointerException that names it.
 */
package com.melvotia.ayd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvotia.ayd.R;

/**
 * Kara liste ekranının ViewBinding sınıfı (activity_blacklist.xml).
 */
public final class ActivityBlacklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout symbolsContainer;

  private ActivityBlacklistBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull LinearLayout symbolsContainer) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.symbolsContainer = symbolsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand when attachToParent is true. In that case
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlacklistBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first view not found. btnSave
    // is checked before symbolsContainer.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.symbolsContainer;
      LinearLayout symbolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (symbolsContainer == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeed, and the root must be a LinearLayout
      // for the cast.
      return new ActivityBlacklistBinding((LinearLayout) rootView, btnSave, symbolsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
