/*
 * Builds a banner ad view, standard or large per the flag, adds it to the given layout and starts
 * its load. Any exception is printed and swallowed, so a failure never reaches the calling
 * activity.
 */
package com.Cytatec.Translator.Ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.speaktotext.voice.urdu.speech.R;

public class AdIntegration extends Activity {

    public void showAdd(Activity activity, LinearLayout adParent, boolean isLargeBanner) {
        try {
            AdView adView = new AdView(activity);
            adView.setAdSize(isLargeBanner ? AdSize.LARGE_BANNER : AdSize.BANNER);
            adView.setAdUnitId(activity.getString(R.string.admob_banner));
            // The view is attached before loading, so a failed load still leaves an empty view in
            // the layout.
            adParent.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
