/*
 * Gives typed access to all views of the activity_trades layout, whose root is a swipe-to-refresh
 * container holding filter and control buttons, statistics text and an EquityCurveView. inflate
 * turns the layout into a view tree and passes it to bind, which looks up each child by id in a
 * fixed order, stops at the first one missing and otherwise builds the binding. The root is stored
 * twice, as rootView for getRoot and as the public swipeRefresh field, so both name the same
 * object. Every field is set once in the private constructor and never reassigned.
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

import com.melvotia.ayd.EquityCurveView;
import com.melvotia.ayd.R;

public final class ActivityTradesBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot or the public swipeRefresh field.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Several controls named as buttons are typed TextView, so callers get only TextView methods;
   * the layout must declare them as TextView or a subclass for bind's cast to pass.
   */
  @NonNull
  public final TextView btnBlacklist;

  @NonNull
  public final TextView btnExportCsv;

  @NonNull
  public final TextView btnFilterAll;

  @NonNull
  public final TextView btnFilterLoss;

  @NonNull
  public final TextView btnFilterWin;

  @NonNull
  public final TextView btnLossLimit;

  /**
   * The three Button fields need real Button views, or subclasses, in the layout; a plain TextView
   * with that id would fail the cast in bind.
   */
  @NonNull
  public final Button btnMyBotStart;

  @NonNull
  public final Button btnMyBotStop;

  @NonNull
  public final Button btnPanic;

  @NonNull
  public final TextView btnQuietHours;

  @NonNull
  public final LinearLayout cardEquity;

  @NonNull
  public final LinearLayout cardStats;

  /**
   * EquityCurveView is the app's own view class, so the layout must use that class or a subclass
   * for the equityCurve id.
   */
  @NonNull
  public final EquityCurveView equityCurve;

  @NonNull
  public final EditText etFilterSymbol;

  @NonNull
  public final LinearLayout rowStartStop;

  /**
   * Not looked up by id: bind fills it from the root view itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout tradeRowsContainer;

  @NonNull
  public final LinearLayout tradesContainer;

  @NonNull
  public final TextView tvAvgWinLoss;

  @NonNull
  public final TextView tvBestCoin;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLossLimitFlag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalPnl;

  @NonNull
  public final TextView tvWinRate;

  @NonNull
  public final TextView tvWithdrawWarning;

  @NonNull
  public final TextView tvWorstCoin;

  /**
   * Only bind calls this constructor, and it passes each looked-up view only after a non-null
   * check, so no field is ever null.
   */
  private ActivityTradesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView btnBlacklist, @NonNull TextView btnExportCsv, @NonNull TextView btnFilterAll,
      @NonNull TextView btnFilterLoss, @NonNull TextView btnFilterWin,
      @NonNull TextView btnLossLimit, @NonNull Button btnMyBotStart, @NonNull Button btnMyBotStop,
      @NonNull Button btnPanic, @NonNull TextView btnQuietHours, @NonNull LinearLayout cardEquity,
      @NonNull LinearLayout cardStats, @NonNull EquityCurveView equityCurve,
      @NonNull EditText etFilterSymbol, @NonNull LinearLayout rowStartStop,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout tradeRowsContainer,
      @NonNull LinearLayout tradesContainer, @NonNull TextView tvAvgWinLoss,
      @NonNull TextView tvBestCoin, @NonNull TextView tvCount, @NonNull TextView tvLossLimitFlag,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalPnl, @NonNull TextView tvWinRate,
      @NonNull TextView tvWithdrawWarning, @NonNull TextView tvWorstCoin) {
    this.rootView = rootView;
    this.btnBlacklist = btnBlacklist;
    this.btnExportCsv = btnExportCsv;
    this.btnFilterAll = btnFilterAll;
    this.btnFilterLoss = btnFilterLoss;
    this.btnFilterWin = btnFilterWin;
    this.btnLossLimit = btnLossLimit;
    this.btnMyBotStart = btnMyBotStart;
    this.btnMyBotStop = btnMyBotStop;
    this.btnPanic = btnPanic;
    this.btnQuietHours = btnQuietHours;
    this.cardEquity = cardEquity;
    this.cardStats = cardStats;
    this.equityCurve = equityCurve;
    this.etFilterSymbol = etFilterSymbol;
    this.rowStartStop = rowStartStop;
    this.swipeRefresh = swipeRefresh;
    this.tradeRowsContainer = tradeRowsContainer;
    this.tradesContainer = tradesContainer;
    this.tvAvgWinLoss = tvAvgWinLoss;
    this.tvBestCoin = tvBestCoin;
    this.tvCount = tvCount;
    this.tvLossLimitFlag = tvLossLimitFlag;
    this.tvTitle = tvTitle;
    this.tvTotalPnl = tvTotalPnl;
    this.tvWinRate = tvWinRate;
    this.tvWithdrawWarning = tvWithdrawWarning;
    this.tvWorstCoin = tvWorstCoin;
  }

  /**
   * Narrows the ViewBinding return type so callers get the SwipeRefreshLayout without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityTradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while attachment is
    // left to the addView below; a true flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_trades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTradesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports its resource id.
    int id;
    // Labeled block: each lookup sets id before searching, so when a break leaves the block, id
    // still holds the missing view's id and the error names that one. Lookups run in field order;
    // with two views missing, only the earlier one is reported.
    missingId: {
      id = R.id.btnBlacklist;
      // findChildViewById returns null when the id is not found under the root; its generic result
      // is cast to the declared type at assignment, so a view of another class throws
      // ClassCastException instead of breaking out.
      TextView btnBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (btnBlacklist == null) {
        break missingId;
      }

      id = R.id.btnExportCsv;
      TextView btnExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnExportCsv == null) {
        break missingId;
      }

      id = R.id.btnFilterAll;
      TextView btnFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterAll == null) {
        break missingId;
      }

      id = R.id.btnFilterLoss;
      TextView btnFilterLoss = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterLoss == null) {
        break missingId;
      }

      id = R.id.btnFilterWin;
      TextView btnFilterWin = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterWin == null) {
        break missingId;
      }

      id = R.id.btnLossLimit;
      TextView btnLossLimit = ViewBindings.findChildViewById(rootView, id);
      if (btnLossLimit == null) {
        break missingId;
      }

      id = R.id.btnMyBotStart;
      Button btnMyBotStart = ViewBindings.findChildViewById(rootView, id);
      if (btnMyBotStart == null) {
        break missingId;
      }

      id = R.id.btnMyBotStop;
      Button btnMyBotStop = ViewBindings.findChildViewById(rootView, id);
      if (btnMyBotStop == null) {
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

      id = R.id.cardEquity;
      LinearLayout cardEquity = ViewBindings.findChildViewById(rootView, id);
      if (cardEquity == null) {
        break missingId;
      }

      id = R.id.cardStats;
      LinearLayout cardStats = ViewBindings.findChildViewById(rootView, id);
      if (cardStats == null) {
        break missingId;
      }

      id = R.id.equityCurve;
      EquityCurveView equityCurve = ViewBindings.findChildViewById(rootView, id);
      if (equityCurve == null) {
        break missingId;
      }

      id = R.id.etFilterSymbol;
      EditText etFilterSymbol = ViewBindings.findChildViewById(rootView, id);
      if (etFilterSymbol == null) {
        break missingId;
      }

      id = R.id.rowStartStop;
      LinearLayout rowStartStop = ViewBindings.findChildViewById(rootView, id);
      if (rowStartStop == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a SwipeRefreshLayout throws ClassCastException
      // here, before the remaining lookups run.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tradeRowsContainer;
      LinearLayout tradeRowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tradeRowsContainer == null) {
        break missingId;
      }

      id = R.id.tradesContainer;
      LinearLayout tradesContainer = ViewBindings.findChildViewById(rootView, id);
      if (tradesContainer == null) {
        break missingId;
      }

      id = R.id.tvAvgWinLoss;
      TextView tvAvgWinLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgWinLoss == null) {
        break missingId;
      }

      id = R.id.tvBestCoin;
      TextView tvBestCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvBestCoin == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLossLimitFlag;
      TextView tvLossLimitFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvLossLimitFlag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalPnl;
      TextView tvTotalPnl = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPnl == null) {
        break missingId;
      }

      id = R.id.tvWinRate;
      TextView tvWinRate = ViewBindings.findChildViewById(rootView, id);
      if (tvWinRate == null) {
        break missingId;
      }

      id = R.id.tvWithdrawWarning;
      TextView tvWithdrawWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawWarning == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found.
      id = R.id.tvWorstCoin;
      TextView tvWorstCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvWorstCoin == null) {
        break missingId;
      }

      // This cast repeats the one for swipeRefresh and cannot fail here, since an incompatible
      // root would already have thrown.
      return new ActivityTradesBinding((SwipeRefreshLayout) rootView, btnBlacklist, btnExportCsv,
          btnFilterAll, btnFilterLoss, btnFilterWin, btnLossLimit, btnMyBotStart, btnMyBotStop,
          btnPanic, btnQuietHours, cardEquity, cardStats, equityCurve, etFilterSymbol, rowStartStop,
          swipeRefresh, tradeRowsContainer, tradesContainer, tvAvgWinLoss, tvBestCoin, tvCount,
          tvLossLimitFlag, tvTitle, tvTotalPnl, tvWinRate, tvWithdrawWarning, tvWorstCoin);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message;
    // throwing here keeps the binding from ever holding a null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
