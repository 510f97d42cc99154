/*
 * Wraps an inflated active-ride sheet whose root is a LinearLayout and exposes its three buttons
 * and three text views as fields. The inflate overloads build the view tree and always hand it to
 * bind. bind looks up each child by id and throws a NullPointerException naming the first id it
 * cannot find. The fields are final and are set only once, in the private constructor.
 */
package com.rendania.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendania.driver.R;

public final class SheetActiveRideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sheetActionBtn;

  @NonNull
  public final Button sheetCallBtn;

  @NonNull
  public final Button sheetNavBtn;

  @NonNull
  public final TextView sheetRideDest;

  @NonNull
  public final TextView sheetRidePickup;

  @NonNull
  public final TextView sheetRideTitle;

  private SheetActiveRideBinding(@NonNull LinearLayout rootView, @NonNull Button sheetActionBtn,
      @NonNull Button sheetCallBtn, @NonNull Button sheetNavBtn, @NonNull TextView sheetRideDest,
      @NonNull TextView sheetRidePickup, @NonNull TextView sheetRideTitle) {
    this.rootView = rootView;
    this.sheetActionBtn = sheetActionBtn;
    this.sheetCallBtn = sheetCallBtn;
    this.sheetNavBtn = sheetNavBtn;
    this.sheetRideDest = sheetRideDest;
    this.sheetRidePickup = sheetRidePickup;
    this.sheetRideTitle = sheetRideTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetActiveRideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetActiveRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params for the root
    // without adding it; attaching happens separately below, so a non-null parent is required
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_active_ride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetActiveRideBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks out of this block, skipping the return and landing on the throw with
    // id still holding the id that was not found. Lookups run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.sheetActionBtn;
      Button sheetActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (sheetActionBtn == null) {
        break missingId;
      }

      id = R.id.sheetCallBtn;
      Button sheetCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (sheetCallBtn == null) {
        break missingId;
      }

      id = R.id.sheetNavBtn;
      Button sheetNavBtn = ViewBindings.findChildViewById(rootView, id);
      if (sheetNavBtn == null) {
        break missingId;
      }

      id = R.id.sheetRideDest;
      TextView sheetRideDest = ViewBindings.findChildViewById(rootView, id);
      if (sheetRideDest == null) {
        break missingId;
      }

      id = R.id.sheetRidePickup;
      TextView sheetRidePickup = ViewBindings.findChildViewById(rootView, id);
      if (sheetRidePickup == null) {
        break missingId;
      }

      id = R.id.sheetRideTitle;
      TextView sheetRideTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetRideTitle == null) {
        break missingId;
      }

      // The cast assumes the bound view is this layout's LinearLayout root; any other root type
      // throws ClassCastException here.
      return new SheetActiveRideBinding((LinearLayout) rootView, sheetActionBtn, sheetCallBtn,
          sheetNavBtn, sheetRideDest, sheetRidePickup, sheetRideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
