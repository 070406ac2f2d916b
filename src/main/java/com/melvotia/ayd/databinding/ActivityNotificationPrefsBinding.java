/*
 * Gives typed access to the seven Switch views of the activity_notification_prefs layout, whose
 * root is a ScrollView. Callers get an instance from inflate, which inflates the layout without
 * attaching it and then calls bind, or from bind on an existing tree. bind looks up the switches
 * in a fixed order and throws on the first absent ID, naming it by resource name, so a returned
 * instance always holds all seven.
 */
package com.melvotia.ayd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvotia.ayd.R;

/**
 * The Switch fields are public and final; this class only holds them, so reading or setting their
 * checked state is up to the caller.
 */
public final class ActivityNotificationPrefsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch swConnection;

  @NonNull
  public final Switch swError;

  @NonNull
  public final Switch swLossLimit;

  @NonNull
  public final Switch swPause;

  @NonNull
  public final Switch swStopped;

  @NonNull
  public final Switch swTrade;

  @NonNull
  public final Switch swWeeklySummary;

  private ActivityNotificationPrefsBinding(@NonNull ScrollView rootView,
      @NonNull Switch swConnection, @NonNull Switch swError, @NonNull Switch swLossLimit,
      @NonNull Switch swPause, @NonNull Switch swStopped, @NonNull Switch swTrade,
      @NonNull Switch swWeeklySummary) {
    this.rootView = rootView;
    this.swConnection = swConnection;
    this.swError = swError;
    this.swLossLimit = swLossLimit;
    this.swPause = swPause;
    this.swStopped = swStopped;
    this.swTrade = swTrade;
    this.swWeeklySummary = swWeeklySummary;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is left without a parent and without layout
   * parameters taken from one.
   */
  @NonNull
  public static ActivityNotificationPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_prefs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPrefsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is swConnection, swError, swLossLimit, swPause, swStopped, swTrade,
    // swWeeklySummary; the exception names the first of these that is missing, and a view that
    // exists but is not a Switch or subclass fails with a ClassCastException at its assignment
    // instead.
    missingId: {
      id = R.id.swConnection;
      Switch swConnection = ViewBindings.findChildViewById(rootView, id);
      if (swConnection == null) {
        break missingId;
      }

      id = R.id.swError;
      Switch swError = ViewBindings.findChildViewById(rootView, id);
      if (swError == null) {
        break missingId;
      }

      id = R.id.swLossLimit;
      Switch swLossLimit = ViewBindings.findChildViewById(rootView, id);
      if (swLossLimit == null) {
        break missingId;
      }

      id = R.id.swPause;
      Switch swPause = ViewBindings.findChildViewById(rootView, id);
      if (swPause == null) {
        break missingId;
      }

      id = R.id.swStopped;
      Switch swStopped = ViewBindings.findChildViewById(rootView, id);
      if (swStopped == null) {
        break missingId;
      }

      id = R.id.swTrade;
      Switch swTrade = ViewBindings.findChildViewById(rootView, id);
      if (swTrade == null) {
        break missingId;
      }

      id = R.id.swWeeklySummary;
      Switch swWeeklySummary = ViewBindings.findChildViewById(rootView, id);
      if (swWeeklySummary == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the ScrollView cast then checks the
      // root type.
      return new ActivityNotificationPrefsBinding((ScrollView) rootView, swConnection, swError,
          swLossLimit, swPause, swStopped, swTrade, swWeeklySummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
