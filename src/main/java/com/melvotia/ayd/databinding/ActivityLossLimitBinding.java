/*
 * Binds the activity_loss_limit layout, a ScrollView holding a save button, two EditText fields
 * and a TextView, to final typed fields. inflate builds the tree and hands it to bind. bind
 * requires all four IDs beneath the root and fails on the first one missing, checking them in the
 * order btnSave, etDaily, etWeekly, tvFlagWarning.
 */
package com.melvotia.ayd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvotia.ayd.R;

public final class ActivityLossLimitBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etDaily;

  @NonNull
  public final EditText etWeekly;

  @NonNull
  public final TextView tvFlagWarning;

  /**
   * Private, so instances come only from bind, which passes the views in the order the fields are
   * declared.
   */
  private ActivityLossLimitBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull EditText etDaily, @NonNull EditText etWeekly, @NonNull TextView tvFlagWarning) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etDaily = etDaily;
    this.etWeekly = etWeekly;
    this.tvFlagWarning = tvFlagWarning;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLossLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and parent null, parent.addView throws a NullPointerException after
   * inflation has already happened.
   */
  @NonNull
  public static ActivityLossLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loss_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLossLimitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if etDaily is absent, btnSave passes, id becomes R.id.etDaily and the break fires,
    // so the error names etDaily even if etWeekly is also missing.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDaily;
      EditText etDaily = ViewBindings.findChildViewById(rootView, id);
      if (etDaily == null) {
        break missingId;
      }

      id = R.id.etWeekly;
      EditText etWeekly = ViewBindings.findChildViewById(rootView, id);
      if (etWeekly == null) {
        break missingId;
      }

      id = R.id.tvFlagWarning;
      TextView tvFlagWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvFlagWarning == null) {
        break missingId;
      }

      return new ActivityLossLimitBinding((ScrollView) rootView, btnSave, etDaily, etWeekly,
          tvFlagWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
