/*
 * Gives typed access to the home screen layout: a ScrollView root with seventeen bound views.
 * These are four CardViews, eight TextViews, three LinearLayouts, one RecyclerView and one
 * MaterialButton. Callers obtain it from either inflate overload or by passing an existing view to
 * bind. bind finds each view by id beneath the root; a missing one stops construction with a
 * NullPointerException naming its id, so a returned binding always has every field set.
 */
package com.example.sparkfundapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sparkfundapp.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the cast in bind requires the layout root to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnResendVerification;

  /**
   * Shares the id name campaigns_recycler with the campaigns screen's binding; this causes no
   * clash, because each binding searches only beneath its own root.
   */
  @NonNull
  public final RecyclerView campaignsRecycler;

  @NonNull
  public final CardView createCard;

  @NonNull
  public final CardView donationsCard;

  @NonNull
  public final CardView exploreCard;

  @NonNull
  public final LinearLayout mainContentLayout;

  @NonNull
  public final CardView profileCard;

  /**
   * Bound alongside mainContentLayout as a separate required LinearLayout; bind fails if either is
   * absent from the layout.
   */
  @NonNull
  public final LinearLayout shimmerLoadingLayout;

  @NonNull
  public final TextView tvCampaignsCount;

  @NonNull
  public final TextView tvDonationsCount;

  @NonNull
  public final TextView tvEmailStatus;

  @NonNull
  public final TextView tvImpactCount;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView verificationMessage;

  @NonNull
  public final LinearLayout verificationSection;

  @NonNull
  public final TextView verificationTitle;

  /**
   * Takes eighteen arguments in the order bind passes them; the eight TextViews and four CardViews
   * must stay in matching positions, because swapping two of the same type would still compile and
   * bind the wrong view to a field.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnResendVerification, @NonNull RecyclerView campaignsRecycler,
      @NonNull CardView createCard, @NonNull CardView donationsCard, @NonNull CardView exploreCard,
      @NonNull LinearLayout mainContentLayout, @NonNull CardView profileCard,
      @NonNull LinearLayout shimmerLoadingLayout, @NonNull TextView tvCampaignsCount,
      @NonNull TextView tvDonationsCount, @NonNull TextView tvEmailStatus,
      @NonNull TextView tvImpactCount, @NonNull TextView tvSeeAll, @NonNull TextView tvWelcome,
      @NonNull TextView verificationMessage, @NonNull LinearLayout verificationSection,
      @NonNull TextView verificationTitle) {
    this.rootView = rootView;
    this.btnResendVerification = btnResendVerification;
    this.campaignsRecycler = campaignsRecycler;
    this.createCard = createCard;
    this.donationsCard = donationsCard;
    this.exploreCard = exploreCard;
    this.mainContentLayout = mainContentLayout;
    this.profileCard = profileCard;
    this.shimmerLoadingLayout = shimmerLoadingLayout;
    this.tvCampaignsCount = tvCampaignsCount;
    this.tvDonationsCount = tvDonationsCount;
    this.tvEmailStatus = tvEmailStatus;
    this.tvImpactCount = tvImpactCount;
    this.tvSeeAll = tvSeeAll;
    this.tvWelcome = tvWelcome;
    this.verificationMessage = verificationMessage;
    this.verificationSection = verificationSection;
    this.verificationTitle = verificationTitle;
  }

  /**
   * Narrows the return type to ScrollView so callers need no cast; the same root is returned on
   * every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the root's layout params come from whoever adds
    // it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view stays the inflated root, which bind
    // casts to ScrollView; passing true would make the inflater return the parent instead.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it directly when attachToParent
      // is true.
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view throws only after the parent has
    // already gained the new child.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the exception can name the missing view.
    int id;
    // Seventeen lookups run in alphabetical order of id name, each setting id first. The first
    // null breaks out with id on that view, so if tv_see_all and verification_title were both
    // absent, only tv_see_all would be reported.
    missingId: {
      id = R.id.btn_resend_verification;
      // findChildViewById searches only the children of rootView, never the root itself.
      MaterialButton btnResendVerification = ViewBindings.findChildViewById(rootView, id);
      if (btnResendVerification == null) {
        break missingId;
      }

      id = R.id.campaigns_recycler;
      RecyclerView campaignsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (campaignsRecycler == null) {
        break missingId;
      }

      id = R.id.create_card;
      // The lookup is cast to CardView, so a view with this id of another type throws
      // ClassCastException instead of reaching the null check.
      CardView createCard = ViewBindings.findChildViewById(rootView, id);
      if (createCard == null) {
        break missingId;
      }

      id = R.id.donations_card;
      CardView donationsCard = ViewBindings.findChildViewById(rootView, id);
      if (donationsCard == null) {
        break missingId;
      }

      id = R.id.explore_card;
      CardView exploreCard = ViewBindings.findChildViewById(rootView, id);
      if (exploreCard == null) {
        break missingId;
      }

      id = R.id.main_content_layout;
      LinearLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.profile_card;
      CardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.shimmer_loading_layout;
      LinearLayout shimmerLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoadingLayout == null) {
        break missingId;
      }

      id = R.id.tv_campaigns_count;
      TextView tvCampaignsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignsCount == null) {
        break missingId;
      }

      id = R.id.tv_donations_count;
      TextView tvDonationsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDonationsCount == null) {
        break missingId;
      }

      id = R.id.tv_email_status;
      TextView tvEmailStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailStatus == null) {
        break missingId;
      }

      id = R.id.tv_impact_count;
      TextView tvImpactCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactCount == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.verification_message;
      TextView verificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (verificationMessage == null) {
        break missingId;
      }

      id = R.id.verification_section;
      LinearLayout verificationSection = ViewBindings.findChildViewById(rootView, id);
      if (verificationSection == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ScrollView, even when all
      // seventeen child views were found.
      return new FragmentHomeBinding((ScrollView) rootView, btnResendVerification, campaignsRecycler,
          createCard, donationsCard, exploreCard, mainContentLayout, profileCard,
          shimmerLoadingLayout, tvCampaignsCount, tvDonationsCount, tvEmailStatus, tvImpactCount,
          tvSeeAll, tvWelcome, verificationMessage, verificationSection, verificationTitle);
    }
    // Converts the id to its full resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from ever holding a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
