/*
 * Holds typed references to every view in the activity_dashboard layout so callers reach them
 * through fields instead of repeated lookups. Callers either inflate the layout through one of the
 * two inflate methods, both of which end in bind, or pass an already inflated tree to bind
 * directly. bind looks up each required ID beneath the root in a fixed order. The first ID it
 * cannot find, or whose view has the wrong class, stops construction with an exception. A built
 * instance only stores its references, shares no other state and puts no order on calls made to
 * it.
 */
package com.melvotia.ayd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvotia.ayd.R;

/**
 * Every public field is final and set once by the private constructor, so instances can only come
 * from bind and never point at a different view later.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * The root the layout was inflated or bound from; getRoot returns it, and swipeRefresh holds
   * this same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnAdmin;

  /**
   * Typed as TextView, not Button, so bind requires the view under this ID to be a TextView or a
   * subclass; the same holds for every btn field declared as TextView below.
   */
  @NonNull
  public final TextView btnBlacklist;

  @NonNull
  public final TextView btnChangeKeys;

  @NonNull
  public final TextView btnChangePassword;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView btnLossLimit;

  @NonNull
  public final TextView btnMyBot;

  @NonNull
  public final TextView btnNotifyPrefs;

  @NonNull
  public final Button btnPanic;

  @NonNull
  public final TextView btnQuietHours;

  @NonNull
  public final Button btnSaveKeys;

  @NonNull
  public final TextView btnSecurity;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextView btnTrades;

  /**
   * The card fields are LinearLayouts, so the view under each of these IDs must be a LinearLayout
   * or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout cardBalance;

  @NonNull
  public final LinearLayout cardControl;

  @NonNull
  public final LinearLayout cardKeys;

  @NonNull
  public final LinearLayout cardLogs;

  @NonNull
  public final EditText etApiKey;

  @NonNull
  public final EditText etApiSecret;

  /**
   * bind checks only that this view exists and is a LinearLayout, not what children it holds.
   */
  @NonNull
  public final LinearLayout positionsContainer;

  /**
   * Not looked up by ID: bind assigns the root itself here, so swipeRefresh and getRoot() are the
   * same object and no ID is checked for it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvHeartbeat;

  @NonNull
  public final TextView tvLogs;

  @NonNull
  public final TextView tvMargin;

  @NonNull
  public final TextView tvStatusDot;

  @NonNull
  public final TextView tvStatusText;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvWithdrawWarning;

  /**
   * Takes the views in the same order bind finds them, so adding a view means a new field, a
   * parameter here and a lookup in bind, all in matching positions.
   */
  private ActivityDashboardBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button btnAdmin,
      @NonNull TextView btnBlacklist, @NonNull TextView btnChangeKeys,
      @NonNull TextView btnChangePassword, @NonNull Button btnLogout, @NonNull TextView btnLossLimit,
      @NonNull TextView btnMyBot, @NonNull TextView btnNotifyPrefs, @NonNull Button btnPanic,
      @NonNull TextView btnQuietHours, @NonNull Button btnSaveKeys, @NonNull TextView btnSecurity,
      @NonNull Button btnStart, @NonNull Button btnStop, @NonNull TextView btnTrades,
      @NonNull LinearLayout cardBalance, @NonNull LinearLayout cardControl,
      @NonNull LinearLayout cardKeys, @NonNull LinearLayout cardLogs, @NonNull EditText etApiKey,
      @NonNull EditText etApiSecret, @NonNull LinearLayout positionsContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvBalance,
      @NonNull TextView tvHeartbeat, @NonNull TextView tvLogs, @NonNull TextView tvMargin,
      @NonNull TextView tvStatusDot, @NonNull TextView tvStatusText, @NonNull TextView tvUser,
      @NonNull TextView tvWithdrawWarning) {
    this.rootView = rootView;
    this.btnAdmin = btnAdmin;
    this.btnBlacklist = btnBlacklist;
    this.btnChangeKeys = btnChangeKeys;
    this.btnChangePassword = btnChangePassword;
    this.btnLogout = btnLogout;
    this.btnLossLimit = btnLossLimit;
    this.btnMyBot = btnMyBot;
    this.btnNotifyPrefs = btnNotifyPrefs;
    this.btnPanic = btnPanic;
    this.btnQuietHours = btnQuietHours;
    this.btnSaveKeys = btnSaveKeys;
    this.btnSecurity = btnSecurity;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.btnTrades = btnTrades;
    this.cardBalance = cardBalance;
    this.cardControl = cardControl;
    this.cardKeys = cardKeys;
    this.cardLogs = cardLogs;
    this.etApiKey = etApiKey;
    this.etApiSecret = etApiSecret;
    this.positionsContainer = positionsContainer;
    this.swipeRefresh = swipeRefresh;
    this.tvBalance = tvBalance;
    this.tvHeartbeat = tvHeartbeat;
    this.tvLogs = tvLogs;
    this.tvMargin = tvMargin;
    this.tvStatusDot = tvStatusDot;
    this.tvStatusText = tvStatusText;
    this.tvUser = tvUser;
    this.tvWithdrawWarning = tvWithdrawWarning;
  }

  /**
   * Narrows ViewBinding's View return type to SwipeRefreshLayout, so callers can use its own
   * methods without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout parameters
   * from a container and stays unattached, so the caller must add it, for example through
   * setContentView.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root to parent afterwards, so the
   * binding's root is the layout root and never parent. A non-null parent with attachToParent
   * false still lets the inflater build layout parameters from it. attachToParent true with a null
   * parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID currently being checked, so when a lookup returns null the break leaves
   * it naming that view for the error below. Example: if tvBalance and tvUser are both absent,
   * every lookup through positionsContainer succeeds, tvBalance returns null, and the message
   * names tvBalance; tvUser is never looked up.
   */
  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block used as a forward jump: only a break leaves it without returning, and every
    // break lands on the error code after it.
    missingId: {
      id = R.id.btnAdmin;
      // findChildViewById searches the views beneath rootView, not rootView itself, and takes its
      // return type from the variable, so this line also casts the result to Button.
      Button btnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnAdmin == null) {
        break missingId;
      }

      id = R.id.btnBlacklist;
      TextView btnBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (btnBlacklist == null) {
        break missingId;
      }

      id = R.id.btnChangeKeys;
      TextView btnChangeKeys = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeKeys == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      TextView btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnLossLimit;
      TextView btnLossLimit = ViewBindings.findChildViewById(rootView, id);
      if (btnLossLimit == null) {
        break missingId;
      }

      id = R.id.btnMyBot;
      TextView btnMyBot = ViewBindings.findChildViewById(rootView, id);
      if (btnMyBot == null) {
        break missingId;
      }

      id = R.id.btnNotifyPrefs;
      TextView btnNotifyPrefs = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifyPrefs == null) {
        break missingId;
      }

      id = R.id.btnPanic;
      Button btnPanic = ViewBindings.findChildViewById(rootView, id);
      if (btnPanic == null) {
        break missingId;
      }

      id = R.id.btnQuietHours;
      TextView btnQuietHours = ViewBindings.findChildViewById(rootView, id);
      if (btnQuietHours == null) {
        break missingId;
      }

      id = R.id.btnSaveKeys;
      Button btnSaveKeys = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveKeys == null) {
        break missingId;
      }

      id = R.id.btnSecurity;
      TextView btnSecurity = ViewBindings.findChildViewById(rootView, id);
      if (btnSecurity == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.btnTrades;
      TextView btnTrades = ViewBindings.findChildViewById(rootView, id);
      if (btnTrades == null) {
        break missingId;
      }

      id = R.id.cardBalance;
      LinearLayout cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }

      id = R.id.cardControl;
      LinearLayout cardControl = ViewBindings.findChildViewById(rootView, id);
      if (cardControl == null) {
        break missingId;
      }

      id = R.id.cardKeys;
      LinearLayout cardKeys = ViewBindings.findChildViewById(rootView, id);
      if (cardKeys == null) {
        break missingId;
      }

      id = R.id.cardLogs;
      LinearLayout cardLogs = ViewBindings.findChildViewById(rootView, id);
      if (cardLogs == null) {
        break missingId;
      }

      id = R.id.etApiKey;
      EditText etApiKey = ViewBindings.findChildViewById(rootView, id);
      if (etApiKey == null) {
        break missingId;
      }

      id = R.id.etApiSecret;
      EditText etApiSecret = ViewBindings.findChildViewById(rootView, id);
      if (etApiSecret == null) {
        break missingId;
      }

      id = R.id.positionsContainer;
      LinearLayout positionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (positionsContainer == null) {
        break missingId;
      }

      // This cast runs only after the earlier lookups succeed; if the inflated root is not a
      // SwipeRefreshLayout it throws a ClassCastException here instead of the missing-view error.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvHeartbeat;
      TextView tvHeartbeat = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartbeat == null) {
        break missingId;
      }

      id = R.id.tvLogs;
      TextView tvLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvLogs == null) {
        break missingId;
      }

      id = R.id.tvMargin;
      TextView tvMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvMargin == null) {
        break missingId;
      }

      id = R.id.tvStatusDot;
      TextView tvStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDot == null) {
        break missingId;
      }

      id = R.id.tvStatusText;
      TextView tvStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusText == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tvWithdrawWarning;
      TextView tvWithdrawWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawWarning == null) {
        break missingId;
      }

      // Repeats the root cast above, so the rootView and swipeRefresh parameters receive the same
      // object.
      return new ActivityDashboardBinding((SwipeRefreshLayout) rootView, btnAdmin, btnBlacklist,
          btnChangeKeys, btnChangePassword, btnLogout, btnLossLimit, btnMyBot, btnNotifyPrefs,
          btnPanic, btnQuietHours, btnSaveKeys, btnSecurity, btnStart, btnStop, btnTrades,
          cardBalance, cardControl, cardKeys, cardLogs, etApiKey, etApiSecret, positionsContainer,
          swipeRefresh, tvBalance, tvHeartbeat, tvLogs, tvMargin, tvStatusDot, tvStatusText, tvUser,
          tvWithdrawWarning);
    }
    // Reached only by a break. Turns the numeric ID into its full resource name in
    // "package:type/entry" form, e.g. "com.melvotia.ayd:id/tvUser".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so bind never hands back a partly filled binding; the type is
    // NullPointerException even though nothing was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
