/*
 * Wraps the incoming-offer screen layout, whose root is a LinearLayout, and holds direct
 * references to its seven required child views. Both inflate overloads funnel into bind, and bind
 * can also be called on a view that was already inflated. bind looks up each child by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. The
 * constructor is private and only bind calls it, after every lookup has succeeded, so a binding it
 * returns never holds a null view.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityIncomingBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so a root of any other type
     * fails with a ClassCastException even when all children are present.
     */
    private final LinearLayout rootView;

    public final Button incomingAccept;

    public final TextView incomingCountdown;

    public final TextView incomingDest;

    public final TextView incomingPickup;

    public final TextView incomingRefuse;

    /**
     * The view found under this id is assigned to a CircularProgressIndicator, so the layout must
     * use that class or a subclass for it.
     */
    public final CircularProgressIndicator incomingRing;

    public final TextView incomingTitle;

    private ActivityIncomingBinding(LinearLayout rootView, Button incomingAccept,
                                    TextView incomingCountdown, TextView incomingDest,
                                    TextView incomingPickup, TextView incomingRefuse,
                                    CircularProgressIndicator incomingRing, TextView incomingTitle) {
        this.rootView = rootView;
        this.incomingAccept = incomingAccept;
        this.incomingCountdown = incomingCountdown;
        this.incomingDest = incomingDest;
        this.incomingPickup = incomingPickup;
        this.incomingRefuse = incomingRefuse;
        this.incomingRing = incomingRing;
        this.incomingTitle = incomingTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIncomingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must still place getRoot()
        // into a window or hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIncomingBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always off here and the root is added by hand afterwards, so the method
        // returns the inflated LinearLayout rather than the parent. When attachToParent is true,
        // parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_incoming, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIncomingBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so that when a check breaks out of the labelled block it
        // still holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.incomingAccept;
            Button incomingAccept = ViewBindings.findChildViewById(rootView, id);
            if (incomingAccept == null) {
                break missingId;
            }

            id = R.id.incomingCountdown;
            TextView incomingCountdown = ViewBindings.findChildViewById(rootView, id);
            if (incomingCountdown == null) {
                break missingId;
            }

            id = R.id.incomingDest;
            TextView incomingDest = ViewBindings.findChildViewById(rootView, id);
            if (incomingDest == null) {
                break missingId;
            }

            id = R.id.incomingPickup;
            TextView incomingPickup = ViewBindings.findChildViewById(rootView, id);
            if (incomingPickup == null) {
                break missingId;
            }

            id = R.id.incomingRefuse;
            TextView incomingRefuse = ViewBindings.findChildViewById(rootView, id);
            if (incomingRefuse == null) {
                break missingId;
            }

            id = R.id.incomingRing;
            CircularProgressIndicator incomingRing = ViewBindings.findChildViewById(rootView, id);
            if (incomingRing == null) {
                break missingId;
            }

            id = R.id.incomingTitle;
            TextView incomingTitle = ViewBindings.findChildViewById(rootView, id);
            if (incomingTitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view.
            return new ActivityIncomingBinding((LinearLayout) rootView, incomingAccept,
                    incomingCountdown, incomingDest, incomingPickup, incomingRefuse, incomingRing,
                    incomingTitle);
        }
        // For example, if incomingDest is absent, accept and countdown pass, the check breaks at
        // incomingDest, and the message carries that id's full resource name; pickup, refuse, ring
        // and title are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
