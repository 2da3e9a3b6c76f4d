/*
 * Fills a native banner ad into the main screen once the ad SDK reports that it has loaded. The
 * activity owns the ad object and the target views, and this listener reads them from its fields.
 * It inflates the banner layout into the ad container, binds the ad's text and registers the views
 * for taps. Loads of any other ad object are ignored, and errors, clicks, impressions and media
 * downloads do nothing.
 */
package app.cricket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.pelrorex.live.cricket.scores.MainActivity;
import com.pelrorex.live.cricket.scores.R;

import java.util.ArrayList;

public class NativeBannerAdListener implements NativeAdListener {
   public final MainActivity activity;

   public NativeBannerAdListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onAdClicked(Ad ad) {
   }

   public void onAdLoaded(Ad ad) {
      // The identity check skips callbacks from any ad object other than the one the activity
      // currently holds, such as one it has since replaced.
      if(this.activity.nativeBannerAd != null && this.activity.nativeBannerAd == ad) {
         // WRAP_CONTENT lets the container grow to fit the inflated ad.
         this.activity.adsContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
         this.activity.adsContainer.requestLayout();
         MainActivity mainActivity = this.activity;
         NativeBannerAd bannerAd = mainActivity.nativeBannerAd;
         // Detaches the ad from any views it was registered with earlier, before the new layout is
         // registered at the end of this method.
         bannerAd.unregisterView();
         mainActivity.nativeAdLayout = (NativeAdLayout)mainActivity.findViewById(R.id.native_banner_ad_container);
         LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
         NativeAdLayout adLayout = mainActivity.nativeAdLayout;
         // Inflating with the container as parent but without attaching gives the row the
         // container's layout params, and the addView below does the attaching.
         mainActivity.contentLayout = (LinearLayout)inflater.inflate(R.layout.native_banner_ad_layout, adLayout, false);
         mainActivity.nativeAdLayout.addView(mainActivity.contentLayout);
         RelativeLayout adChoicesContainer = (RelativeLayout)mainActivity.contentLayout.findViewById(R.id.ad_choices_container);
         AdOptionsView adOptionsView = new AdOptionsView(mainActivity.getApplicationContext(), bannerAd, mainActivity.nativeAdLayout);
         // Emptying the container first keeps only one options view in it if this runs again.
         adChoicesContainer.removeAllViews();
         adChoicesContainer.addView(adOptionsView, 0);
         TextView titleView = (TextView)mainActivity.contentLayout.findViewById(R.id.native_ad_title);
         TextView socialContextView = (TextView)mainActivity.contentLayout.findViewById(R.id.native_ad_social_context);
         TextView sponsoredLabelView = (TextView)mainActivity.contentLayout.findViewById(R.id.native_ad_sponsored_label);
         MediaView iconView = (MediaView)mainActivity.contentLayout.findViewById(R.id.native_icon_view);
         Button callToActionButton = (Button)mainActivity.contentLayout.findViewById(R.id.native_ad_call_to_action);
         callToActionButton.setText(bannerAd.getAdCallToAction());
         byte visibility;
         // INVISIBLE keeps the button's space even with no call to action.
         if(bannerAd.hasCallToAction()) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.INVISIBLE;
         }

         callToActionButton.setVisibility(visibility);
         titleView.setText(bannerAd.getAdvertiserName());
         socialContextView.setText(bannerAd.getAdSocialContext());
         sponsoredLabelView.setText(bannerAd.getSponsoredTranslation());
         // GONE removes the placeholder label now that the real ad is shown.
         mainActivity.userAdLabel.setVisibility(View.GONE);
         // Only the title and the call-to-action button respond to taps. The icon goes to
         // registerViewForInteraction separately as the ad's media view.
         ArrayList<View> clickableViews = new ArrayList<>();
         clickableViews.add(titleView);
         clickableViews.add(callToActionButton);
         bannerAd.registerViewForInteraction(mainActivity.contentLayout, iconView, clickableViews);
      }
   }

   public void onError(Ad ad, AdError error) {
   }

   public void onLoggingImpression(Ad ad) {
   }

   public void onMediaDownloaded(Ad ad) {
   }
}
