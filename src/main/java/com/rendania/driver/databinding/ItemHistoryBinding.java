/*
 * Binds one history row: a LinearLayout holding four text views for amount, meta line, route and
 * title. Each row comes from inflate, which delegates to bind, or from bind on an existing row
 * view. bind finds the four children by id in a fixed order and throws a NullPointerException
 * naming the first missing id. A binding that bind returns always has all four references set.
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

public final class ItemHistoryBinding implements ViewBinding {
    /**
     * getRoot returns this row view; for a list, that is the view to add to the container.
     */
    private final LinearLayout rootView;

    public final TextView histAmount;

    public final TextView histMeta;

    public final TextView histRoute;

    public final TextView histTitle;

    private ItemHistoryBinding(LinearLayout rootView, TextView histAmount, TextView histMeta,
                               TextView histRoute, TextView histTitle) {
        this.rootView = rootView;
        this.histAmount = histAmount;
        this.histMeta = histMeta;
        this.histRoute = histRoute;
        this.histTitle = histTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the row is returned detached, and the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the root is added only when attachToParent is true, and then
        // parent must not be null.
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break out of this block leaves it naming the
        // absent child.
        missingId: {
            id = R.id.histAmount;
            TextView histAmount = ViewBindings.findChildViewById(rootView, id);
            if (histAmount == null) {
                break missingId;
            }

            id = R.id.histMeta;
            TextView histMeta = ViewBindings.findChildViewById(rootView, id);
            if (histMeta == null) {
                break missingId;
            }

            id = R.id.histRoute;
            TextView histRoute = ViewBindings.findChildViewById(rootView, id);
            if (histRoute == null) {
                break missingId;
            }

            id = R.id.histTitle;
            TextView histTitle = ViewBindings.findChildViewById(rootView, id);
            if (histTitle == null) {
                break missingId;
            }

            // All four text views were found, and the root is cast to LinearLayout, which throws
            // if the row root is another type.
            return new ItemHistoryBinding((LinearLayout) rootView, histAmount, histMeta, histRoute,
                    histTitle);
        }
        // With histRoute absent, for example, the exception names histRoute, and histTitle is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
