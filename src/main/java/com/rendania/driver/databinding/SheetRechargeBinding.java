/*
 * Wraps the recharge sheet, a LinearLayout root holding two text inputs and a continue button, and
 * exposes those views as final fields. inflate builds the tree and always delegates to bind, which
 * resolves each child by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.rendania.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendania.driver.R;

public final class SheetRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText sheetAmount;

  @NonNull
  public final Button sheetContinue;

  @NonNull
  public final EditText sheetOm;

  private SheetRechargeBinding(@NonNull LinearLayout rootView, @NonNull EditText sheetAmount,
      @NonNull Button sheetContinue, @NonNull EditText sheetOm) {
    this.rootView = rootView;
    this.sheetAmount = sheetAmount;
    this.sheetContinue = sheetContinue;
    this.sheetOm = sheetOm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps the parent only as a source of layout params; the manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRechargeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A null lookup breaks to the throw with id left at the failing view. If both sheetAmount and
    // sheetOm are missing, the message names sheetAmount, because it is checked first.
    missingId: {
      id = R.id.sheetAmount;
      EditText sheetAmount = ViewBindings.findChildViewById(rootView, id);
      if (sheetAmount == null) {
        break missingId;
      }

      id = R.id.sheetContinue;
      Button sheetContinue = ViewBindings.findChildViewById(rootView, id);
      if (sheetContinue == null) {
        break missingId;
      }

      id = R.id.sheetOm;
      EditText sheetOm = ViewBindings.findChildViewById(rootView, id);
      if (sheetOm == null) {
        break missingId;
      }

      // rootView must itself be the LinearLayout root, or this cast throws ClassCastException.
      return new SheetRechargeBinding((LinearLayout) rootView, sheetAmount, sheetContinue, sheetOm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
