/*
 * An empty final class in the campaigns package, declaring no fields or methods.
 */
package com.example.sparkfundapp.ui.campaigns;

public final class CampaignsFragment$$ExternalSyntheticBackport0 {
}
