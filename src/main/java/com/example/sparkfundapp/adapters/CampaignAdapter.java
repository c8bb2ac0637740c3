/*
 * Binds each Campaign to an item_campaign row. Amounts are formatted as Philippine pesos, the bar
 * is set from the campaign's stored percentage, a status badge appears only when a status is set,
 * and Glide loads the featured image. A row tap hands the bound Campaign to the listener given at
 * construction.
 */
package com.example.sparkfundapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.models.Campaign;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows the very list it was given, so callers may refill that list and notify.
 */
public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {

    public interface OnCampaignClickListener {
        void onCampaignClick(Campaign campaign);
    }

    private final List<Campaign> campaigns;
    private final OnCampaignClickListener listener;

    public CampaignAdapter(List<Campaign> campaigns, OnCampaignClickListener listener) {
        this.campaigns = campaigns;
        this.listener = listener;
    }

    /**
     * Refills the adapter's own list in place.
     */
    public void updateData(List<Campaign> newCampaigns) {
        // Passing the adapter's own list here leaves it empty, since clear runs before addAll;
        // notifyDataSetChanged then rebinds every row.
        campaigns.clear();
        campaigns.addAll(newCampaigns);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Campaign campaign = campaigns.get(position);
        // The fil-PH currency format supplies the peso sign and grouping, so 1500.0 shows as
        // ₱1,500.00 in the raised and goal texts.
        NumberFormat peso = NumberFormat.getCurrencyInstance(new Locale("fil", "PH"));
        holder.title.setText(campaign.getTitle());
        holder.description.setText(campaign.getShortDescription());
        holder.raised.setText(peso.format(campaign.getCurrentAmount()) + " raised");
        holder.goal.setText("of " + peso.format(campaign.getGoalAmount()));
        // The bar takes the percentage as stored; it is not recomputed from the two amounts.
        holder.progress.setProgress(campaign.getProgressPercentage());
        // A null status hides the badge. Visibility and text are both set on every bind, so a
        // recycled row never keeps an earlier campaign's badge.
        holder.status.setVisibility(campaign.getStatus() == null ? View.GONE : View.VISIBLE);
        holder.status.setText(campaign.getStatus());
        // Glide ties the load to the image view, so a recycled row's earlier request is replaced
        // and the placeholder shows until this image arrives.
        Glide.with(holder.image).load(campaign.getFeaturedImage()).placeholder(R.drawable.placeholder_image).into(holder.image);
        // Each bind installs a fresh listener that captures this position's campaign.
        holder.itemView.setOnClickListener(v -> listener.onCampaignClick(campaign));
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, description, raised, goal, status;
        final LinearProgressIndicator progress;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.campaign_image);
            title = itemView.findViewById(R.id.campaign_title);
            description = itemView.findViewById(R.id.campaign_description);
            raised = itemView.findViewById(R.id.raised_amount);
            goal = itemView.findViewById(R.id.goal_amount);
            status = itemView.findViewById(R.id.status_badge);
            progress = itemView.findViewById(R.id.progress_bar);
        }
    }
}
