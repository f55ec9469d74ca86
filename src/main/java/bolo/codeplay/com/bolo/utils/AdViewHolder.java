package bolo.codeplay.com.bolo.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAdView;

import bolo.codeplay.com.bolo.R;

/**
 * The views of a native ad row (layout native_ad_layout): the shimmer shown while loading, the
 * ad itself and the Go premium placeholder shown when there is no ad.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    private boolean alreadyAdPresent;
    private ShimmerFrameLayout shimmerContainer;
    private View adRootLayout, adViewLayout, placeHolderView;
    private NativeAdView admobNativeAd;
    private AdChoicesView admobAdChoiceView;
    private TextView admobAdTitle, admobDescription, adMobAdIndicator, placeHolderTitle, placeHolderDescription;
    private ImageView admobAppIcon, nativeIconView, placeHolderImageView;
    private Button adMobButton, placeHolderButton;

    public AdViewHolder(View itemView) {
        super(itemView);
        shimmerContainer = itemView.findViewById(R.id.shimmer_view_container);
        adRootLayout = itemView.findViewById(R.id.ad_root_layout);
        adViewLayout = itemView.findViewById(R.id.ad_view_layout);
        admobNativeAd = itemView.findViewById(R.id.admob_native_ad);
        admobAdChoiceView = itemView.findViewById(R.id.admob_ad_choices);
        admobAdTitle = itemView.findViewById(R.id.admob_ad_title);
        admobDescription = itemView.findViewById(R.id.admob_ad_description);
        adMobAdIndicator = itemView.findViewById(R.id.admob_ad_indicator);
        admobAppIcon = itemView.findViewById(R.id.admob_app_icon);
        adMobButton = itemView.findViewById(R.id.admob_button);
        nativeIconView = itemView.findViewById(R.id.native_icon_view);
        placeHolderView = itemView.findViewById(R.id.place_holder_view);
        placeHolderTitle = itemView.findViewById(R.id.place_holder_title);
        placeHolderDescription = itemView.findViewById(R.id.place_holder_description);
        placeHolderImageView = itemView.findViewById(R.id.place_holder_image);
        placeHolderButton = itemView.findViewById(R.id.place_holder_button);
    }

    public boolean isAlreadyAdPresent() {
        return alreadyAdPresent;
    }

    public void setAlreadyAdPresent(boolean alreadyAdPresent) {
        this.alreadyAdPresent = alreadyAdPresent;
    }

    public ShimmerFrameLayout getShimmerContainer() {
        return shimmerContainer;
    }

    public View getAdRootLayout() {
        return adRootLayout;
    }

    public View getAdViewLayout() {
        return adViewLayout;
    }

    public NativeAdView getAdmobNativeAd() {
        return admobNativeAd;
    }

    public AdChoicesView getAdmobAdChoiceView() {
        return admobAdChoiceView;
    }

    public TextView getAdmobAdTitle() {
        return admobAdTitle;
    }

    public TextView getAdmobDescription() {
        return admobDescription;
    }

    public TextView getAdMobAdIndicator() {
        return adMobAdIndicator;
    }

    public ImageView getAdmobAppIcon() {
        return admobAppIcon;
    }

    public Button getAdMobButton() {
        return adMobButton;
    }

    public ImageView getNativeIconView() {
        return nativeIconView;
    }

    public View getPlaceHolderView() {
        return placeHolderView;
    }

    public TextView getPlaceHolderTitle() {
        return placeHolderTitle;
    }

    public TextView getPlaceHolderDescription() {
        return placeHolderDescription;
    }

    public ImageView getPlaceHolderImageView() {
        return placeHolderImageView;
    }

    public Button getPlaceHolderButton() {
        return placeHolderButton;
    }
}
