/*
 * Gives typed access to the campaigns screen layout: a LinearLayout root exposing a create button,
 * a RecyclerView, a ChipGroup, an empty-state LinearLayout, a search EditText and a heading
 * TextView. Either inflate overload inflates the layout and hands the root to bind. bind resolves
 * all six views by id and either builds the binding or throws, naming the first missing id.
 */
package com.example.sparkfundapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sparkfundapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

public final class FragmentCampaignsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCreateCampaign;

  @NonNull
  public final RecyclerView campaignsRecycler;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Typed as LinearLayout, so the view with this id must be one; otherwise the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout emptyCampaignsLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView textCampaigns;

  private FragmentCampaignsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCreateCampaign, @NonNull RecyclerView campaignsRecycler,
      @NonNull ChipGroup chipGroup, @NonNull LinearLayout emptyCampaignsLayout,
      @NonNull EditText searchInput, @NonNull TextView textCampaigns) {
    this.rootView = rootView;
    this.btnCreateCampaign = btnCreateCampaign;
    this.campaignsRecycler = campaignsRecycler;
    this.chipGroup = chipGroup;
    this.emptyCampaignsLayout = emptyCampaignsLayout;
    this.searchInput = searchInput;
    this.textCampaigns = textCampaigns;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampaignsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the root's placement and layout params
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampaignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root that bind needs;
    // when attachToParent is true, addView attaches the root, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_campaigns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampaignsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the exception can name the missing view.
    int id;
    // The first null lookup breaks out with id still set to that view. If search_input and
    // text_campaigns were both absent, only search_input would be named, because it is looked up
    // first.
    missingId: {
      id = R.id.btn_create_campaign;
      MaterialButton btnCreateCampaign = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateCampaign == null) {
        break missingId;
      }

      id = R.id.campaigns_recycler;
      RecyclerView campaignsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (campaignsRecycler == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.empty_campaigns_layout;
      LinearLayout emptyCampaignsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCampaignsLayout == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.text_campaigns;
      TextView textCampaigns = ViewBindings.findChildViewById(rootView, id);
      if (textCampaigns == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayout, even after all six
      // children resolve.
      return new FragmentCampaignsBinding((LinearLayout) rootView, btnCreateCampaign,
          campaignsRecycler, chipGroup, emptyCampaignsLayout, searchInput, textCampaigns);
    }
    // Resolves the numeric id to its resource name so the exception message names the view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
