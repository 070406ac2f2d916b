/*
 * Binds the activity_quiet_hours layout, a ScrollView root with a save button and two EditText
 * fields, to final typed fields. inflate creates the tree without attaching it and passes it to
 * bind. bind checks btnSave, etEnd and etStart in that order and throws for the first one missing.
 */
package com.melvotia.ayd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvotia.ayd.R;

/**
 * The fields hold only the views; etStart and etEnd are plain EditTexts, so any check of the
 * entered text is left to the caller.
 */
public final class ActivityQuietHoursBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etEnd;

  @NonNull
  public final EditText etStart;

  private ActivityQuietHoursBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull EditText etEnd, @NonNull EditText etStart) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etEnd = etEnd;
    this.etStart = etStart;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuietHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuietHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_quiet_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuietHoursBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: with btnSave present and etEnd absent, id is R.id.etEnd when the break fires, so
    // the message names etEnd and etStart is never looked up.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etEnd;
      EditText etEnd = ViewBindings.findChildViewById(rootView, id);
      if (etEnd == null) {
        break missingId;
      }

      id = R.id.etStart;
      EditText etStart = ViewBindings.findChildViewById(rootView, id);
      if (etStart == null) {
        break missingId;
      }

      return new ActivityQuietHoursBinding((ScrollView) rootView, btnSave, etEnd, etStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
