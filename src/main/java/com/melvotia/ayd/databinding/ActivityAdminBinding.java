/*
 * Binds the activity_admin layout to typed fields. inflate builds the view tree and passes it to
 * bind, which finds the two required LinearLayout containers and keeps them with the root in an
 * immutable holder. The root also fills the swipeRefresh field, so both fields refer to the same
 * SwipeRefreshLayout. A missing child makes bind throw a NullPointerException that names that
 * view.
 */
package com.melvotia.ayd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvotia.ayd.R;

/**
 * Yönetici paneli ekranının ViewBinding sınıfı (activity_admin.xml).
 */
public final class ActivityAdminBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout overviewContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout usersContainer;

  private ActivityAdminBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout overviewContainer, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LinearLayout usersContainer) {
    this.rootView = rootView;
    this.overviewContainer = overviewContainer;
    this.swipeRefresh = swipeRefresh;
    this.usersContainer = usersContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so passing
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a break leaves this block, id therefore
    // names the view that was missing, and only the first missing view is reported.
    missingId: {
      id = R.id.overviewContainer;
      LinearLayout overviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      // Kök görünümün kendisi çekerek yenileme düzenidir.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.usersContainer;
      LinearLayout usersContainer = ViewBindings.findChildViewById(rootView, id);
      if (usersContainer == null) {
        break missingId;
      }

      // The same root object is passed twice, as the root and as swipeRefresh. A root that is not
      // a SwipeRefreshLayout has already failed the earlier cast with ClassCastException.
      return new ActivityAdminBinding((SwipeRefreshLayout) rootView, overviewContainer,
          swipeRefresh, usersContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
