/*
 * Gives typed access to the views of the activity_main layout: the inflate methods create the
 * layout and hand its root to bind, which looks up every required child id and stores the result
 * in one final field per view. bind checks the ids one at a time in a fixed order and stops at the
 * first that cannot be found, throwing a NullPointerException that names that id instead of
 * returning a partly filled object. Only bind calls the private constructor, so any instance a
 * caller receives has every field set. getRoot returns the same root view that bind was given.
 */
package com.rendania.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendania.driver.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds one public final reference per view id in the layout plus the root LinearLayout,
 * satisfying ViewBinding through getRoot; callers read the fields directly rather than calling
 * findViewById themselves.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root view given to bind, cast to LinearLayout there, and returned unchanged by getRoot; it is
   * the object to attach or display, while every other field points at one of its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is assigned exactly once in the constructor and never reassigned; because
   * bind throws before construction when any lookup returns null, none of these fields is null in
   * a built instance.
   */
  @NonNull public final Button acceptBtn;

  @NonNull public final Button actionBtn;

  @NonNull public final TextView activeRideDest;

  @NonNull public final LinearLayout activeRideGroup;

  @NonNull public final TextView activeRidePickup;

  @NonNull public final TextView activeRideTitle;

  /**
   * Field types fix the cast applied in bind: findChildViewById is generic, so the result is cast
   * to the declared type on assignment, and a layout that puts a different widget class under this
   * id throws ClassCastException there rather than the missing-view error.
   */
  @NonNull public final BottomNavigationView bottomNav;

  @NonNull public final Button callClientBtn;

  @NonNull public final EditText codeInput;

  /**
   * Declared as TextInputEditText, unlike the plain EditText fields codeInput and phoneInput, so
   * the layout must supply that class or a subclass under this id; changing the widget in the
   * layout means changing this type and the matching local in bind together.
   */
  @NonNull public final TextInputEditText courseDest;

  @NonNull public final Button courseEndBtn;

  @NonNull public final LinearLayout courseGroup;

  @NonNull public final LinearLayout courseIdle;

  @NonNull public final TextView courseKm;

  @NonNull public final Button courseMapBtn;

  @NonNull public final LinearLayout courseMeter;

  @NonNull public final TextView courseMeterDest;

  @NonNull public final TextView courseModeLabel;

  @NonNull public final LinearLayout courseModeRow;

  @NonNull public final Button courseOpenBtn;

  @NonNull public final TextView coursePrice;

  @NonNull public final Button courseStartBtn;

  @NonNull public final LinearLayout courseSuggestions;

  @NonNull public final Button deleteAccountBtn;

  @NonNull public final LinearLayout historyContainer;

  @NonNull public final TextView historyEmpty;

  @NonNull public final LinearLayout homeSeg;

  @NonNull public final TextView linkedPhone;

  @NonNull public final LinearLayout loginGroup;

  @NonNull public final Button logoutBtn;

  @NonNull public final Button navBtn;

  @NonNull public final TextView offerDest;

  @NonNull public final LinearLayout offerGroup;

  @NonNull public final Button offerMapBtn;

  @NonNull public final TextView offerPickup;

  @NonNull public final TextView offerTitle;

  @NonNull public final Button onlineBtn;

  /**
   * MaterialSwitch, like trackSwitch, is a Material Components class, so the layout has to use
   * that class under this id for the typed lookup in bind to succeed.
   */
  @NonNull public final MaterialSwitch overlaySwitch;

  @NonNull public final LinearLayout pageHistory;

  @NonNull public final LinearLayout pageHome;

  @NonNull public final LinearLayout pageSettings;

  @NonNull public final LinearLayout pageWallet;

  @NonNull public final EditText phoneInput;

  @NonNull public final TextView profileBalance;

  @NonNull public final TextView profileMeta;

  @NonNull public final TextView profileName;

  @NonNull public final TextView profileStatCourses;

  @NonNull public final TextView profileStatNote;

  @NonNull public final TextView profileStatState;

  @NonNull public final TextView profileStatus;

  @NonNull public final Button rechargeBtn;

  @NonNull public final Button refuseBtn;

  @NonNull public final Button reliabilityBtn;

  @NonNull public final Button requestCodeBtn;

  @NonNull public final TextView segCourses;

  @NonNull public final TextView segTaxi;

  @NonNull public final MaterialSwitch trackSwitch;

  @NonNull public final Button verifyBtn;

  @NonNull public final TextView walletBalance;

  @NonNull public final LinearLayout walletContainer;

  @NonNull public final TextView walletEmpty;

  @NonNull public final TextView walletSegAll;

  @NonNull public final TextView walletSegMonth;

  @NonNull public final TextView walletSegToday;

  @NonNull public final TextView walletSummary;

  /**
   * Parameters are positional and in the same order as the fields; since many share a type (for
   * example several Buttons or TextViews), swapping two arguments of the same type compiles yet
   * wires each field to the other view, so bind's call must keep this exact order.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button acceptBtn,
      @NonNull Button actionBtn, @NonNull TextView activeRideDest,
      @NonNull LinearLayout activeRideGroup, @NonNull TextView activeRidePickup,
      @NonNull TextView activeRideTitle, @NonNull BottomNavigationView bottomNav,
      @NonNull Button callClientBtn, @NonNull EditText codeInput,
      @NonNull TextInputEditText courseDest, @NonNull Button courseEndBtn,
      @NonNull LinearLayout courseGroup, @NonNull LinearLayout courseIdle,
      @NonNull TextView courseKm, @NonNull Button courseMapBtn, @NonNull LinearLayout courseMeter,
      @NonNull TextView courseMeterDest, @NonNull TextView courseModeLabel,
      @NonNull LinearLayout courseModeRow, @NonNull Button courseOpenBtn,
      @NonNull TextView coursePrice, @NonNull Button courseStartBtn,
      @NonNull LinearLayout courseSuggestions, @NonNull Button deleteAccountBtn,
      @NonNull LinearLayout historyContainer, @NonNull TextView historyEmpty,
      @NonNull LinearLayout homeSeg, @NonNull TextView linkedPhone, @NonNull LinearLayout loginGroup,
      @NonNull Button logoutBtn, @NonNull Button navBtn, @NonNull TextView offerDest,
      @NonNull LinearLayout offerGroup, @NonNull Button offerMapBtn, @NonNull TextView offerPickup,
      @NonNull TextView offerTitle, @NonNull Button onlineBtn, @NonNull MaterialSwitch overlaySwitch,
      @NonNull LinearLayout pageHistory, @NonNull LinearLayout pageHome,
      @NonNull LinearLayout pageSettings, @NonNull LinearLayout pageWallet,
      @NonNull EditText phoneInput, @NonNull TextView profileBalance, @NonNull TextView profileMeta,
      @NonNull TextView profileName, @NonNull TextView profileStatCourses,
      @NonNull TextView profileStatNote, @NonNull TextView profileStatState,
      @NonNull TextView profileStatus, @NonNull Button rechargeBtn, @NonNull Button refuseBtn,
      @NonNull Button reliabilityBtn, @NonNull Button requestCodeBtn, @NonNull TextView segCourses,
      @NonNull TextView segTaxi, @NonNull MaterialSwitch trackSwitch, @NonNull Button verifyBtn,
      @NonNull TextView walletBalance, @NonNull LinearLayout walletContainer,
      @NonNull TextView walletEmpty, @NonNull TextView walletSegAll, @NonNull TextView walletSegMonth,
      @NonNull TextView walletSegToday, @NonNull TextView walletSummary) {
    // Plain stores with no checks; the non-null guarantee comes entirely from bind having tested
    // each value before calling here.
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.actionBtn = actionBtn;
    this.activeRideDest = activeRideDest;
    this.activeRideGroup = activeRideGroup;
    this.activeRidePickup = activeRidePickup;
    this.activeRideTitle = activeRideTitle;
    this.bottomNav = bottomNav;
    this.callClientBtn = callClientBtn;
    this.codeInput = codeInput;
    this.courseDest = courseDest;
    this.courseEndBtn = courseEndBtn;
    this.courseGroup = courseGroup;
    this.courseIdle = courseIdle;
    this.courseKm = courseKm;
    this.courseMapBtn = courseMapBtn;
    this.courseMeter = courseMeter;
    this.courseMeterDest = courseMeterDest;
    this.courseModeLabel = courseModeLabel;
    this.courseModeRow = courseModeRow;
    this.courseOpenBtn = courseOpenBtn;
    this.coursePrice = coursePrice;
    this.courseStartBtn = courseStartBtn;
    this.courseSuggestions = courseSuggestions;
    this.deleteAccountBtn = deleteAccountBtn;
    this.historyContainer = historyContainer;
    this.historyEmpty = historyEmpty;
    this.homeSeg = homeSeg;
    this.linkedPhone = linkedPhone;
    this.loginGroup = loginGroup;
    this.logoutBtn = logoutBtn;
    this.navBtn = navBtn;
    this.offerDest = offerDest;
    this.offerGroup = offerGroup;
    this.offerMapBtn = offerMapBtn;
    this.offerPickup = offerPickup;
    this.offerTitle = offerTitle;
    this.onlineBtn = onlineBtn;
    this.overlaySwitch = overlaySwitch;
    this.pageHistory = pageHistory;
    this.pageHome = pageHome;
    this.pageSettings = pageSettings;
    this.pageWallet = pageWallet;
    this.phoneInput = phoneInput;
    this.profileBalance = profileBalance;
    this.profileMeta = profileMeta;
    this.profileName = profileName;
    this.profileStatCourses = profileStatCourses;
    this.profileStatNote = profileStatNote;
    this.profileStatState = profileStatState;
    this.profileStatus = profileStatus;
    this.rechargeBtn = rechargeBtn;
    this.refuseBtn = refuseBtn;
    this.reliabilityBtn = reliabilityBtn;
    this.requestCodeBtn = requestCodeBtn;
    this.segCourses = segCourses;
    this.segTaxi = segTaxi;
    this.trackSwitch = trackSwitch;
    this.verifyBtn = verifyBtn;
    this.walletBalance = walletBalance;
    this.walletContainer = walletContainer;
    this.walletEmpty = walletEmpty;
    this.walletSegAll = walletSegAll;
    this.walletSegMonth = walletSegMonth;
    this.walletSegToday = walletSegToday;
    this.walletSummary = walletSummary;
  }

  /**
   * Returns the root that bind received, typed as LinearLayout, so a caller can display or attach
   * the whole layout through one reference.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; without a parent the inflater cannot
   * build layout parameters for the root, so whatever container later receives the root decides
   * its sizing.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, and returns the bound result; with
   * attachToParent true and a null parent the call throws NullPointerException at addView after
   * inflation.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, so bind
    // always gets the LinearLayout it expects; parent is still passed so the inflater can build
    // layout parameters from it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching happens manually after inflation, so the root carries parameters generated from
    // parent by the time it is added.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups and the failure report happen in bind, so both inflate paths and direct bind
    // calls share the same checks.
    return bind(root);
  }

  /**
   * Checks each required id below rootView in the order the fields are declared, and either builds
   * the binding from the found views or reports the first id it could not find; rootView must be
   * the layout's root, not a parent that merely contains it.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Every lookup breaks out with the id of the first missing view, reported below.
    int id;
    // Labeled block so that any failed lookup can jump straight to the error report with one
    // break; the successful path returns from inside the block, so code after it runs only on
    // failure.
    missingId: {
      // Lookup order decides which id is reported when several are missing; for example, if both
      // courseKm and walletEmpty are absent, courseKm is checked first, the break fires there, and
      // walletEmpty is never looked up.
      id = R.id.acceptBtn;
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id exists in the inflated tree; the check only tests
      // presence, so a view that is present but hidden or gone still passes.
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.actionBtn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.activeRideDest;
      TextView activeRideDest = ViewBindings.findChildViewById(rootView, id);
      if (activeRideDest == null) {
        break missingId;
      }

      id = R.id.activeRideGroup;
      LinearLayout activeRideGroup = ViewBindings.findChildViewById(rootView, id);
      if (activeRideGroup == null) {
        break missingId;
      }

      id = R.id.activeRidePickup;
      TextView activeRidePickup = ViewBindings.findChildViewById(rootView, id);
      if (activeRidePickup == null) {
        break missingId;
      }

      id = R.id.activeRideTitle;
      TextView activeRideTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeRideTitle == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.callClientBtn;
      Button callClientBtn = ViewBindings.findChildViewById(rootView, id);
      if (callClientBtn == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.courseDest;
      TextInputEditText courseDest = ViewBindings.findChildViewById(rootView, id);
      if (courseDest == null) {
        break missingId;
      }

      id = R.id.courseEndBtn;
      Button courseEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (courseEndBtn == null) {
        break missingId;
      }

      id = R.id.courseGroup;
      LinearLayout courseGroup = ViewBindings.findChildViewById(rootView, id);
      if (courseGroup == null) {
        break missingId;
      }

      id = R.id.courseIdle;
      LinearLayout courseIdle = ViewBindings.findChildViewById(rootView, id);
      if (courseIdle == null) {
        break missingId;
      }

      id = R.id.courseKm;
      TextView courseKm = ViewBindings.findChildViewById(rootView, id);
      if (courseKm == null) {
        break missingId;
      }

      id = R.id.courseMapBtn;
      Button courseMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (courseMapBtn == null) {
        break missingId;
      }

      id = R.id.courseMeter;
      LinearLayout courseMeter = ViewBindings.findChildViewById(rootView, id);
      if (courseMeter == null) {
        break missingId;
      }

      id = R.id.courseMeterDest;
      TextView courseMeterDest = ViewBindings.findChildViewById(rootView, id);
      if (courseMeterDest == null) {
        break missingId;
      }

      id = R.id.courseModeLabel;
      TextView courseModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (courseModeLabel == null) {
        break missingId;
      }

      id = R.id.courseModeRow;
      LinearLayout courseModeRow = ViewBindings.findChildViewById(rootView, id);
      if (courseModeRow == null) {
        break missingId;
      }

      id = R.id.courseOpenBtn;
      Button courseOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (courseOpenBtn == null) {
        break missingId;
      }

      id = R.id.coursePrice;
      TextView coursePrice = ViewBindings.findChildViewById(rootView, id);
      if (coursePrice == null) {
        break missingId;
      }

      id = R.id.courseStartBtn;
      Button courseStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (courseStartBtn == null) {
        break missingId;
      }

      // Container views such as this one are only located here; filling them with children or
      // toggling their visibility is left to whatever code uses the binding.
      id = R.id.courseSuggestions;
      LinearLayout courseSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (courseSuggestions == null) {
        break missingId;
      }

      id = R.id.deleteAccountBtn;
      Button deleteAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBtn == null) {
        break missingId;
      }

      id = R.id.historyContainer;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.historyEmpty;
      TextView historyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (historyEmpty == null) {
        break missingId;
      }

      id = R.id.homeSeg;
      LinearLayout homeSeg = ViewBindings.findChildViewById(rootView, id);
      if (homeSeg == null) {
        break missingId;
      }

      id = R.id.linkedPhone;
      TextView linkedPhone = ViewBindings.findChildViewById(rootView, id);
      if (linkedPhone == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      LinearLayout loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.navBtn;
      Button navBtn = ViewBindings.findChildViewById(rootView, id);
      if (navBtn == null) {
        break missingId;
      }

      id = R.id.offerDest;
      TextView offerDest = ViewBindings.findChildViewById(rootView, id);
      if (offerDest == null) {
        break missingId;
      }

      id = R.id.offerGroup;
      LinearLayout offerGroup = ViewBindings.findChildViewById(rootView, id);
      if (offerGroup == null) {
        break missingId;
      }

      id = R.id.offerMapBtn;
      Button offerMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (offerMapBtn == null) {
        break missingId;
      }

      id = R.id.offerPickup;
      TextView offerPickup = ViewBindings.findChildViewById(rootView, id);
      if (offerPickup == null) {
        break missingId;
      }

      id = R.id.offerTitle;
      TextView offerTitle = ViewBindings.findChildViewById(rootView, id);
      if (offerTitle == null) {
        break missingId;
      }

      id = R.id.onlineBtn;
      Button onlineBtn = ViewBindings.findChildViewById(rootView, id);
      if (onlineBtn == null) {
        break missingId;
      }

      id = R.id.overlaySwitch;
      MaterialSwitch overlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (overlaySwitch == null) {
        break missingId;
      }

      id = R.id.pageHistory;
      LinearLayout pageHistory = ViewBindings.findChildViewById(rootView, id);
      if (pageHistory == null) {
        break missingId;
      }

      id = R.id.pageHome;
      LinearLayout pageHome = ViewBindings.findChildViewById(rootView, id);
      if (pageHome == null) {
        break missingId;
      }

      id = R.id.pageSettings;
      LinearLayout pageSettings = ViewBindings.findChildViewById(rootView, id);
      if (pageSettings == null) {
        break missingId;
      }

      id = R.id.pageWallet;
      LinearLayout pageWallet = ViewBindings.findChildViewById(rootView, id);
      if (pageWallet == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.profileBalance;
      TextView profileBalance = ViewBindings.findChildViewById(rootView, id);
      if (profileBalance == null) {
        break missingId;
      }

      id = R.id.profileMeta;
      TextView profileMeta = ViewBindings.findChildViewById(rootView, id);
      if (profileMeta == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileStatCourses;
      TextView profileStatCourses = ViewBindings.findChildViewById(rootView, id);
      if (profileStatCourses == null) {
        break missingId;
      }

      id = R.id.profileStatNote;
      TextView profileStatNote = ViewBindings.findChildViewById(rootView, id);
      if (profileStatNote == null) {
        break missingId;
      }

      id = R.id.profileStatState;
      TextView profileStatState = ViewBindings.findChildViewById(rootView, id);
      if (profileStatState == null) {
        break missingId;
      }

      id = R.id.profileStatus;
      TextView profileStatus = ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      id = R.id.rechargeBtn;
      Button rechargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (rechargeBtn == null) {
        break missingId;
      }

      id = R.id.refuseBtn;
      Button refuseBtn = ViewBindings.findChildViewById(rootView, id);
      if (refuseBtn == null) {
        break missingId;
      }

      id = R.id.reliabilityBtn;
      Button reliabilityBtn = ViewBindings.findChildViewById(rootView, id);
      if (reliabilityBtn == null) {
        break missingId;
      }

      id = R.id.requestCodeBtn;
      Button requestCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestCodeBtn == null) {
        break missingId;
      }

      id = R.id.segCourses;
      TextView segCourses = ViewBindings.findChildViewById(rootView, id);
      if (segCourses == null) {
        break missingId;
      }

      id = R.id.segTaxi;
      TextView segTaxi = ViewBindings.findChildViewById(rootView, id);
      if (segTaxi == null) {
        break missingId;
      }

      // Second MaterialSwitch lookup; a plain platform switch under this id would fail at the
      // typed assignment rather than at the null check.
      id = R.id.trackSwitch;
      MaterialSwitch trackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (trackSwitch == null) {
        break missingId;
      }

      id = R.id.verifyBtn;
      Button verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.walletContainer;
      LinearLayout walletContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletContainer == null) {
        break missingId;
      }

      id = R.id.walletEmpty;
      TextView walletEmpty = ViewBindings.findChildViewById(rootView, id);
      if (walletEmpty == null) {
        break missingId;
      }

      id = R.id.walletSegAll;
      TextView walletSegAll = ViewBindings.findChildViewById(rootView, id);
      if (walletSegAll == null) {
        break missingId;
      }

      id = R.id.walletSegMonth;
      TextView walletSegMonth = ViewBindings.findChildViewById(rootView, id);
      if (walletSegMonth == null) {
        break missingId;
      }

      id = R.id.walletSegToday;
      TextView walletSegToday = ViewBindings.findChildViewById(rootView, id);
      if (walletSegToday == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required id was found in this run.
      id = R.id.walletSummary;
      TextView walletSummary = ViewBindings.findChildViewById(rootView, id);
      if (walletSummary == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after every lookup has passed, so a root
      // of another type throws ClassCastException here rather than the missing-view exception;
      // arguments follow the constructor's parameter order exactly.
      return new ActivityMainBinding((LinearLayout) rootView, acceptBtn, actionBtn, activeRideDest,
          activeRideGroup, activeRidePickup, activeRideTitle, bottomNav, callClientBtn, codeInput,
          courseDest, courseEndBtn, courseGroup, courseIdle, courseKm, courseMapBtn, courseMeter,
          courseMeterDest, courseModeLabel, courseModeRow, courseOpenBtn, coursePrice,
          courseStartBtn, courseSuggestions, deleteAccountBtn, historyContainer, historyEmpty,
          homeSeg, linkedPhone, loginGroup, logoutBtn, navBtn, offerDest, offerGroup, offerMapBtn,
          offerPickup, offerTitle, onlineBtn, overlaySwitch, pageHistory, pageHome, pageSettings,
          pageWallet, phoneInput, profileBalance, profileMeta, profileName, profileStatCourses,
          profileStatNote, profileStatState, profileStatus, rechargeBtn, refuseBtn, reliabilityBtn,
          requestCodeBtn, segCourses, segTaxi, trackSwitch, verifyBtn, walletBalance,
          walletContainer, walletEmpty, walletSegAll, walletSegMonth, walletSegToday, walletSummary);
    }
    // Reached only through a break, so id is always the failed one; getResourceName turns it into
    // a readable name of the form package:type/entry, for example ending in id/courseKm, and
    // itself throws Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing view's name in the message, so a layout that lacks a
    // required view is reported when the binding is created rather than as a later null
    // dereference somewhere else.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
