/*
 * Binds the taxi meter layout, a LinearLayout root with four required children: destination text,
 * end button, distance text and price text. inflate inflates without attaching, optionally adds
 * the root to the parent, and hands it to bind. bind resolves each child in turn and throws a
 * NullPointerException naming the first missing id, so every field of a returned binding is
 * non-null.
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

public final class ActivityMeterBinding implements ViewBinding {
    /**
     * The cast in bind requires the layout root to be a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView meterDest;

    public final Button meterEndBtn;

    public final TextView meterKm;

    public final TextView meterPrice;

    private ActivityMeterBinding(LinearLayout rootView, TextView meterDest, Button meterEndBtn,
                                 TextView meterKm, TextView meterPrice) {
        this.rootView = rootView;
        this.meterDest = meterDest;
        this.meterEndBtn = meterEndBtn;
        this.meterKm = meterKm;
        this.meterPrice = meterPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeterBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent only controls the later addView call; passing true with a null parent
        // throws there.
        View root = inflater.inflate(R.layout.activity_meter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeterBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup skip straight to the error path, with id left
        // on the view that was missing.
        missingId: {
            id = R.id.meterDest;
            TextView meterDest = ViewBindings.findChildViewById(rootView, id);
            if (meterDest == null) {
                break missingId;
            }

            id = R.id.meterEndBtn;
            Button meterEndBtn = ViewBindings.findChildViewById(rootView, id);
            if (meterEndBtn == null) {
                break missingId;
            }

            id = R.id.meterKm;
            TextView meterKm = ViewBindings.findChildViewById(rootView, id);
            if (meterKm == null) {
                break missingId;
            }

            id = R.id.meterPrice;
            TextView meterPrice = ViewBindings.findChildViewById(rootView, id);
            if (meterPrice == null) {
                break missingId;
            }

            // Only reached after meterDest, meterEndBtn, meterKm and meterPrice were all found.
            return new ActivityMeterBinding((LinearLayout) rootView, meterDest, meterEndBtn,
                    meterKm, meterPrice);
        }
        // If meterKm is missing, for instance, the message names meterKm, and meterPrice is not
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
