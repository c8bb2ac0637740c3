/*
 * Gives typed access to the donations layout, rooted at a LinearLayout. It exposes two
 * RecyclerViews, an empty-state LinearLayout, the empty title and message TextViews, and a
 * heading. Instances come only from bind, called directly or from either inflate overload. bind
 * finds each of the six views by id beneath the root and throws with the first missing id's name
 * rather than leave a field null.
 */
package com.example.sparkfundapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sparkfundapp.R;

public final class FragmentDonationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound independently of shimmerDonationsRecycler under a separate id, so bind requires both
   * RecyclerViews to be present in the layout.
   */
  @NonNull
  public final RecyclerView donationsRecycler;

  @NonNull
  public final LinearLayout emptyDonationsLayout;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final RecyclerView shimmerDonationsRecycler;

  @NonNull
  public final TextView textDonations;

  /**
   * Private, so every instance comes from bind after all six views were found; the three TextView
   * and two RecyclerView arguments must keep the order bind passes them, because swapping two
   * would still compile.
   */
  private FragmentDonationsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView donationsRecycler, @NonNull LinearLayout emptyDonationsLayout,
      @NonNull TextView emptyMessage, @NonNull TextView emptyTitle,
      @NonNull RecyclerView shimmerDonationsRecycler, @NonNull TextView textDonations) {
    this.rootView = rootView;
    this.donationsRecycler = donationsRecycler;
    this.emptyDonationsLayout = emptyDonationsLayout;
    this.emptyMessage = emptyMessage;
    this.emptyTitle = emptyTitle;
    this.shimmerDonationsRecycler = shimmerDonationsRecycler;
    this.textDonations = textDonations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller places getRoot later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view; attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_donations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDonationsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the exception can name the missing view.
    int id;
    // Lookups stop at the first missing view and leave id pointing at it. With donations_recycler
    // absent, the message names it even if every other view is missing too, because it is checked
    // first.
    missingId: {
      id = R.id.donations_recycler;
      RecyclerView donationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (donationsRecycler == null) {
        break missingId;
      }

      id = R.id.empty_donations_layout;
      LinearLayout emptyDonationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDonationsLayout == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.shimmer_donations_recycler;
      // A view with this id that is not a RecyclerView makes the implicit cast throw
      // ClassCastException, rather than reaching the null check.
      RecyclerView shimmerDonationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDonationsRecycler == null) {
        break missingId;
      }

      id = R.id.text_donations;
      TextView textDonations = ViewBindings.findChildViewById(rootView, id);
      if (textDonations == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentDonationsBinding((LinearLayout) rootView, donationsRecycler,
          emptyDonationsLayout, emptyMessage, emptyTitle, shimmerDonationsRecycler, textDonations);
    }
    // Turns the id into its resource name for the message, so a missing view can be found in the
    // layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
