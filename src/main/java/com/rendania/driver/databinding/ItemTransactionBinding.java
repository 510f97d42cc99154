/*
 * Binds a wallet transaction row, a LinearLayout with a meta text view and a title text view.
 * inflate delegates to bind. bind resolves txMeta first, then txTitle, and throws a
 * NullPointerException naming the first one that is missing, so a binding it returns holds both
 * views.
 */
package com.rendania.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendania.driver.R;

public final class ItemTransactionBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView txMeta;

    public final TextView txTitle;

    /**
     * Only bind calls this constructor, and only after both lookups have succeeded.
     */
    private ItemTransactionBinding(LinearLayout rootView, TextView txMeta, TextView txTitle) {
        this.rootView = rootView;
        this.txMeta = txMeta;
        this.txTitle = txTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds the root when attachToParent is true; a null parent in
        // that case throws at addView.
        View root = inflater.inflate(R.layout.item_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTransactionBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before each lookup lets the error path report exactly which child was
        // missing.
        missingId: {
            id = R.id.txMeta;
            TextView txMeta = ViewBindings.findChildViewById(rootView, id);
            if (txMeta == null) {
                break missingId;
            }

            id = R.id.txTitle;
            TextView txTitle = ViewBindings.findChildViewById(rootView, id);
            if (txTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws.
            return new ItemTransactionBinding((LinearLayout) rootView, txMeta, txTitle);
        }
        // If txMeta is absent, the message names txMeta and txTitle is never checked; if only
        // txTitle is absent, it names txTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
