/*
 * Application subclass that, on start, stores itself in the static instance field and creates one
 * interstitial ad and starts loading it. Other code reaches that ad through instance.getAd().
 */
package com.Cytatec.Translator.Activity;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.speaktotext.voice.urdu.speech.R;

public class AppController extends Application {
    public static AppController instance;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        // A failure here is printed and ignored, so startup goes on and the ad simply stays
        // unloaded.
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
