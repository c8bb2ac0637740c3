/*
 * Binds each Donation to an item_donation row, showing the campaign name, creation time and status
 * text as given and the amount in Philippine pesos. It keeps the caller's list, and updateData
 * refills that list in place.
 */
package com.example.sparkfundapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sparkfundapp.R;
import com.example.sparkfundapp.models.Donation;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of campaign, amount, date and status. A Donation without an id is a placeholder row and
 * shows blank.
 */
public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.ViewHolder> {

    private final List<Donation> donations;

    public DonationAdapter(List<Donation> donations) {
        this.donations = donations;
    }

    /**
     * Clears before adding, so passing this adapter's own list empties it; every row is rebound
     * afterwards.
     */
    public void updateData(List<Donation> newDonations) {
        donations.clear();
        donations.addAll(newDonations);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Donation donation = donations.get(position);
        holder.campaign.setText(donation.getCampaignName());
        // The id check keeps a placeholder's zero amount from showing as ₱0.00; a real amount of
        // 1500.0 shows as ₱1,500.00.
        holder.amount.setText(donation.getId() == null ? ""
                : NumberFormat.getCurrencyInstance(new Locale("fil", "PH")).format(donation.getAmount()));
        holder.date.setText(donation.getCreatedAt());
        holder.status.setText(donation.getStatus());
    }

    @Override
    public int getItemCount() {
        return donations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row; status_badge is the same id the campaign row uses.
         */
        final TextView campaign, amount, date, status;

        ViewHolder(View itemView) {
            super(itemView);
            campaign = itemView.findViewById(R.id.donation_campaign);
            amount = itemView.findViewById(R.id.donation_amount);
            date = itemView.findViewById(R.id.donation_date);
            status = itemView.findViewById(R.id.status_badge);
        }
    }
}
