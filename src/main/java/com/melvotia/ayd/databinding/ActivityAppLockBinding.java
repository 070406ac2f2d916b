/*
 * Binds the activity_app_lock layout, whose LinearLayout root holds one required unlock button.
 * inflate builds the tree and calls bind, which looks up the button and wraps both views in an
 * immutable holder.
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
 * Uygulama kilidi ekranının ViewBinding sınıfı (activity_app_lock.xml).
 */
public final class ActivityAppLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUnlock;

  private ActivityAppLockBinding(@NonNull LinearLayout rootView, @NonNull Button btnUnlock) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The view is added to parent only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_app_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppLockBinding bind(@NonNull View rootView) {
    int id = R.id.btnUnlock;
    Button btnUnlock = ViewBindings.findChildViewById(rootView, id);
    // With only one view to check, the failure is thrown here without a labelled block, and the
    // message names the missing id's resource.
    if (btnUnlock == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityAppLockBinding((LinearLayout) rootView, btnUnlock);
  }
}
