/*
 * Runs a speech-to-text screen: the Android SpeechRecognizer turns spoken input into text that is
 * appended to an edit field, which the user can copy, clear or share. onCreate builds the layout
 * and the recognizer intent (defaulting to "ur-PK"), and the language spinner rewrites that same
 * intent's language extra. Sessions start from the speak button or from an auto-mode Runnable on a
 * Handler; the listener flips IsSttActive and the listening animations, and each result restarts
 * listening. A separate path downloads a URL to a private file, parses it as JSON and writes the
 * first suggestion into the field.
 */
package com.Cytatec.Translator.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Cytatec.Translator.Ads.AdIntegration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.speaktotext.voice.urdu.speech.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Extends AdIntegration, which supplies showAdd for the banner, and acts as the single click
 * listener for the speak, copy, delete and share views registered in IntializeViews.
 */
public class MainActivity extends AdIntegration implements View.OnClickListener {
    /**
     * Static, so the tap count survives activity recreation and is shared by every instance; it
     * cycles 1, 2, 3 and drives the interstitial shown on every third speak tap.
     */
    private static int counter = 1;

    private boolean LangLastPosition;
    private int LangPosition;
    private String LangName;
    private String LangCode;
    private String FontName;
    private boolean FontLastPosition;
    private int FontPosition;
    /**
     * Request code passed with the combined permission request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 40;

    private Spinner SpinnerLan;
    private String FontCode;
    private EditText ContentText;
    private TextView FontTestEn;
    private TextView FontTestAr;
    private TextView FontTitle;
    private TextView LanTitle;
    private ImageView speak;
    private TextView Title;
    private CheckBox CheckAutoStt;
    /**
     * Created once in onCreate and released in onDestroy; every listening session in this class
     * goes through this instance.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * One intent object is reused for every startListening call, so a putExtra on it from
     * getLangCode takes effect at the next session without rebuilding anything.
     */
    private Intent mSpeechRecognizerIntent;
    /**
     * Holds the last text built in onResults: the old field text, a space and the new recognition
     * result.
     */
    private String content;
    public ImageButton ratebutton;
    public ImageButton about;
    public ImageButton menuButton;
    private Toolbar toolbar;
    public AlertDialog alertDialog;
    public ImageView share_click;
    public ImageView copy_click;
    public ImageView delete_click;
    GifImageView gif1;
    GifImageView gif2;
    private String lang_name;
    private InterstitialAd interstitialAd;
    public ImageView SpeakButton;
    private Animation zoom_in_and_out_fast;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity; the auto-mode Runnable is scheduled on it.
     */
    private Handler handler = new Handler();
    /**
     * True between onReadyForSpeech and onEndOfSpeech or onError; the auto-mode Runnable reads it
     * to avoid starting a session while one is running.
     */
    private boolean IsSttActive;
    // Auto mode: restarts listening every 5 seconds when no recognition session is active.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Skips the start while a session is active, so with a long utterance the loop
                // simply waits for the next 5-second tick.
                if (!IsSttActive) {
                    try {
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposts itself unconditionally, even after an exception, so the loop only stops when
            // removeCallbacks is called (checkbox unticked, copy, delete, share or onDestroy).
            handler.postDelayed(runnable, 5000);
        }
    };

    private PopupMenu popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showAdd and IntializeViews, because both look up views by
        // ID.
        setContentView(R.layout.main);
        super.showAdd(this, findViewById(R.id.ad_parent_index), false);
        // Binds every view field and fills the spinner adapter; the listeners below and
        // setSelection need these fields to be non-null and the adapter to be in place.
        IntializeViews();
        // The request is asynchronous and its return value is not used here, so the recognizer
        // below is set up whether or not the permissions are already granted.
        checkAndRequestPermissions();
        try {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Default recognition language until the spinner listener calls getLangCode and
            // overwrites this extra on the same intent.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            // Routes recognizer callbacks to SpeechRecognitionListener, which updates IsSttActive,
            // the animations and the text field.
            mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ratebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();

            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        });
        // An OnClickListener fires only on user taps, not on setChecked calls, so code elsewhere
        // that unticks the box also calls removeCallbacks itself.
        CheckAutoStt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CheckAutoStt.isChecked()) {
                        try {
                            if (isInternetOn()) {
                                // post runs the Runnable at once, so the first session starts
                                // immediately and later ones follow at 5-second intervals.
                                handler.post(runnable);
                            } else {
                                // Reverts the tick so the box never shows auto mode as on while
                                // the loop is not scheduled.
                                CheckAutoStt.setChecked(false);
                                Snackbar.make(findViewById(android.R.id.content), "No Internet connected", Snackbar.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Removes the pending tick; a session already in progress still finishes
                        // normally.
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on each tap, anchored to the tapped button, with all item
                // handling in MyMenuClickListener.
                popup = new PopupMenu(MainActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new MyMenuClickListener());
                popup.show();
            }
        });
        // The first layout's selection is no choice: ur-PK stays until the user picks a language.
        SpinnerLan.setSelection(0, false);
        SpinnerLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed string is the key for getLangCode, which compares it against the
                // same string resources used to fill the list.
                LangName = parent.getItemAtPosition(position).toString();
                getLangCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    /**
     * Builds the spinner entries from string resources; their order fixes the spinner positions,
     * and every name added here must also have a matching branch in getLangCode to get its own
     * code.
     */
    public void LanguagesList() {

        List<String> langList = new ArrayList<String>();
        langList.add(getResources().getString(R.string.arabic_kuwait_name));
        langList.add(getResources().getString(R.string.arabic_qatar_name));
        langList.add(getResources().getString(R.string.arabic_uae_name));
        langList.add(getResources().getString(R.string.arabic_morocco_name));
        langList.add(getResources().getString(R.string.arabic_algeria_name));
        langList.add(getResources().getString(R.string.arabic_saudi_arabia_name));
        langList.add(getResources().getString(R.string.arabic_egypt_name));
        langList.add(getResources().getString(R.string.afrikaans_name));
        langList.add(getResources().getString(R.string.basque_name));
        langList.add(getResources().getString(R.string.bulgarian_name));
        langList.add(getResources().getString(R.string.catalan_name));
        langList.add(getResources().getString(R.string.czech_name));
        langList.add(getResources().getString(R.string.dutch_name));
        langList.add(getResources().getString(R.string.english_australia_name));
        langList.add(getResources().getString(R.string.english_india_name));
        langList.add(getResources().getString(R.string.english_new_zealand_name));
        langList.add(getResources().getString(R.string.english_south_frica_name));
        langList.add(getResources().getString(R.string.english_uk_name));
        langList.add(getResources().getString(R.string.english_us_name));
        langList.add(getResources().getString(R.string.finnish_name));
        langList.add(getResources().getString(R.string.french_name));
        langList.add(getResources().getString(R.string.galician_name));
        langList.add(getResources().getString(R.string.german_name));
        langList.add(getResources().getString(R.string.hindi_name));
        langList.add(getResources().getString(R.string.hebrew_name));
        langList.add(getResources().getString(R.string.hungarian_name));
        langList.add(getResources().getString(R.string.icelandic_name));
        langList.add(getResources().getString(R.string.italian_name));
        langList.add(getResources().getString(R.string.indonesian_name));
        langList.add(getResources().getString(R.string.japanese_name));
        langList.add(getResources().getString(R.string.korean_name));
        langList.add(getResources().getString(R.string.latin_name));
        langList.add(getResources().getString(R.string.mandarin_chinese_name));
        langList.add(getResources().getString(R.string.malaysian_name));
        langList.add(getResources().getString(R.string.norwegian_name));
        langList.add(getResources().getString(R.string.polish_name));
        langList.add(getResources().getString(R.string.portuguese_name));
        langList.add(getResources().getString(R.string.romanian_name));
        langList.add(getResources().getString(R.string.russian_name));
        langList.add(getResources().getString(R.string.serbian_name));
        langList.add(getResources().getString(R.string.slovak_name));
        langList.add(getResources().getString(R.string.spanish_spain_name));
        langList.add(getResources().getString(R.string.spanish_us_name));
        langList.add(getResources().getString(R.string.spanish_argentina_name));
        langList.add(getResources().getString(R.string.spanish_bolivia_name));
        langList.add(getResources().getString(R.string.spanish_domi_repub_name));
        langList.add(getResources().getString(R.string.spanish_ecuador_name));
        langList.add(getResources().getString(R.string.spanish_el_salvador_name));
        langList.add(getResources().getString(R.string.spanish_guatemala_name));
        langList.add(getResources().getString(R.string.spanish_honduras_name));
        langList.add(getResources().getString(R.string.spanish_mexico_name));
        langList.add(getResources().getString(R.string.spanish_nicaragua_name));
        langList.add(getResources().getString(R.string.spanish_panama_name));
        langList.add(getResources().getString(R.string.spanish_paraguay_name));
        langList.add(getResources().getString(R.string.spanish_peru_name));
        langList.add(getResources().getString(R.string.spanish_puerto_rico_name));
        langList.add(getResources().getString(R.string.spanish_uruguay_name));
        langList.add(getResources().getString(R.string.spanish_venezuela_name));
        langList.add(getResources().getString(R.string.swedish_name));
        langList.add(getResources().getString(R.string.simplified_hong_kong_name));
        langList.add(getResources().getString(R.string.tamil_name));
        langList.add(getResources().getString(R.string.traditional_taiwan_name));
        langList.add(getResources().getString(R.string.turkish_name));
        langList.add(getResources().getString(R.string.yue_chinese_tradi_hk_name));
        langList.add(getResources().getString(R.string.zulu_name));

        // Closed items use the app's spinner_item layout, while the open list uses the support
        // library's dropdown item layout.
        ArrayAdapter<String> LangsAdap = new ArrayAdapter<String>(this,
                R.layout.spinner_item, langList);
        LangsAdap
                .setDropDownViewResource(android.support.design.R.layout.support_simple_spinner_dropdown_item);
        SpinnerLan.setAdapter(LangsAdap);
    }

    /**
     * Maps the selected display name to a recognizer language code by comparing LangName with each
     * name resource in turn; each name added in LanguagesList has a branch here. The hindi and
     * tamil branches read resources named hindi and tamil instead of a name ending in _code.
     */
    public void getLangCode() {
        try {
            if (LangName.equals(getResources().getString(R.string.afrikaans_name))) {
                LangCode = getResources().getString(R.string.afrikaans_code);

            } else if (LangName.equals(getResources().getString(R.string.hindi_name))) {
                LangCode = getResources().getString(R.string.hindi);

            } else if (LangName.equals(getResources().getString(R.string.tamil_name))) {
                LangCode = getResources().getString(R.string.tamil);

            } else if (LangName.equals(getResources().getString(R.string.basque_name))) {
                LangCode = getResources().getString(R.string.basque_code);

            } else if (LangName.equals(getResources().getString(R.string.bulgarian_name))) {
                LangCode = getResources().getString(R.string.bulgarian_code);

            } else if (LangName.equals(getResources().getString(R.string.catalan_name))) {
                LangCode = getResources().getString(R.string.catalan_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_egypt_name))) {
                LangCode = getResources().getString(R.string.arabic_egypt_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_kuwait_name))) {
                LangCode = getResources().getString(R.string.arabic_kuwait_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_qatar_name))) {
                LangCode = getResources().getString(R.string.arabic_qatar_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_uae_name))) {
                LangCode = getResources().getString(R.string.arabic_uae_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_morocco_name))) {
                LangCode = getResources().getString(R.string.arabic_morocco_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_algeria_name))) {
                LangCode = getResources().getString(R.string.arabic_algeria_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_saudi_arabia_name))) {
                LangCode = getResources().getString(R.string.arabic_saudi_arabia_code);

            } else if (LangName.equals(getResources().getString(R.string.czech_name))) {
                LangCode = getResources().getString(R.string.czech_code);

            } else if (LangName.equals(getResources().getString(R.string.dutch_name))) {
                LangCode = getResources().getString(R.string.dutch_code);

            } else if (LangName.equals(getResources().getString(R.string.english_australia_name))) {
                LangCode = getResources().getString(R.string.english_australia_code);

            } else if (LangName.equals(getResources().getString(R.string.english_india_name))) {
                LangCode = getResources().getString(R.string.english_india_code);

            } else if (LangName.equals(getResources().getString(R.string.english_new_zealand_name))) {
                LangCode = getResources().getString(R.string.english_new_zealand_code);

            } else if (LangName.equals(getResources().getString(R.string.english_south_frica_name))) {
                LangCode = getResources().getString(R.string.english_south_frica_code);

            } else if (LangName.equals(getResources().getString(R.string.english_uk_name))) {
                LangCode = getResources().getString(R.string.english_uk_code);

            } else if (LangName.equals(getResources().getString(R.string.english_us_name))) {
                LangCode = getResources().getString(R.string.english_us_code);

            } else if (LangName.equals(getResources().getString(R.string.finnish_name))) {
                LangCode = getResources().getString(R.string.finnish_code);

            } else if (LangName.equals(getResources().getString(R.string.french_name))) {
                LangCode = getResources().getString(R.string.french_code);

            } else if (LangName.equals(getResources().getString(R.string.galician_name))) {
                LangCode = getResources().getString(R.string.galician_code);

            } else if (LangName.equals(getResources().getString(R.string.german_name))) {
                LangCode = getResources().getString(R.string.german_code);

            } else if (LangName.equals(getResources().getString(R.string.hebrew_name))) {
                LangCode = getResources().getString(R.string.hebrew_code);

            } else if (LangName.equals(getResources().getString(R.string.hungarian_name))) {
                LangCode = getResources().getString(R.string.hungarian_code);

            } else if (LangName.equals(getResources().getString(R.string.icelandic_name))) {
                LangCode = getResources().getString(R.string.icelandic_code);

            } else if (LangName.equals(getResources().getString(R.string.italian_name))) {
                LangCode = getResources().getString(R.string.italian_code);

            } else if (LangName.equals(getResources().getString(R.string.indonesian_name))) {
                LangCode = getResources().getString(R.string.indonesian_code);

            } else if (LangName.equals(getResources().getString(R.string.japanese_name))) {
                LangCode = getResources().getString(R.string.japanese_code);

            } else if (LangName.equals(getResources().getString(R.string.korean_name))) {
                LangCode = getResources().getString(R.string.korean_code);

            } else if (LangName.equals(getResources().getString(R.string.latin_name))) {
                LangCode = getResources().getString(R.string.latin_code);

            } else if (LangName.equals(getResources().getString(R.string.mandarin_chinese_name))) {
                LangCode = getResources().getString(R.string.mandarin_chinese_code);

            } else if (LangName.equals(getResources().getString(R.string.traditional_taiwan_name))) {
                LangCode = getResources().getString(R.string.traditional_taiwan_code);

            } else if (LangName.equals(getResources().getString(R.string.simplified_hong_kong_name))) {
                LangCode = getResources().getString(R.string.simplified_hong_kong_code);

            } else if (LangName.equals(getResources().getString(R.string.yue_chinese_tradi_hk_name))) {
                LangCode = getResources().getString(R.string.yue_chinese_tradi_hk_code);

            } else if (LangName.equals(getResources().getString(R.string.malaysian_name))) {
                LangCode = getResources().getString(R.string.malaysian_code);

            } else if (LangName.equals(getResources().getString(R.string.norwegian_name))) {
                LangCode = getResources().getString(R.string.norwegian_code);

            } else if (LangName.equals(getResources().getString(R.string.polish_name))) {
                LangCode = getResources().getString(R.string.polish_code);

            } else if (LangName.equals(getResources().getString(R.string.portuguese_name))) {
                LangCode = getResources().getString(R.string.portuguese_code);

            } else if (LangName.equals(getResources().getString(R.string.romanian_name))) {
                LangCode = getResources().getString(R.string.romanian_code);

            } else if (LangName.equals(getResources().getString(R.string.russian_name))) {
                LangCode = getResources().getString(R.string.russian_code);

            } else if (LangName.equals(getResources().getString(R.string.serbian_name))) {
                LangCode = getResources().getString(R.string.serbian_code);

            } else if (LangName.equals(getResources().getString(R.string.slovak_name))) {
                LangCode = getResources().getString(R.string.slovak_code);

            } else if (LangName.equals(getResources().getString(R.string.turkish_name))) {
                LangCode = getResources().getString(R.string.turkish_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_spain_name))) {
                LangCode = getResources().getString(R.string.spanish_spain_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_us_name))) {
                LangCode = getResources().getString(R.string.spanish_us_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_argentina_name))) {
                LangCode = getResources().getString(R.string.spanish_argentina_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_bolivia_name))) {
                LangCode = getResources().getString(R.string.spanish_bolivia_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_domi_repub_name))) {
                LangCode = getResources().getString(R.string.spanish_domi_repub_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_ecuador_name))) {
                LangCode = getResources().getString(R.string.spanish_ecuador_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_el_salvador_name))) {
                LangCode = getResources().getString(R.string.spanish_el_salvador_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_guatemala_name))) {
                LangCode = getResources().getString(R.string.spanish_guatemala_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_honduras_name))) {
                LangCode = getResources().getString(R.string.spanish_honduras_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_mexico_name))) {
                LangCode = getResources().getString(R.string.spanish_mexico_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_nicaragua_name))) {
                LangCode = getResources().getString(R.string.spanish_nicaragua_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_panama_name))) {
                LangCode = getResources().getString(R.string.spanish_panama_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_paraguay_name))) {
                LangCode = getResources().getString(R.string.spanish_paraguay_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_peru_name))) {
                LangCode = getResources().getString(R.string.spanish_peru_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_puerto_rico_name))) {
                LangCode = getResources().getString(R.string.spanish_puerto_rico_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_uruguay_name))) {
                LangCode = getResources().getString(R.string.spanish_uruguay_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_venezuela_name))) {
                LangCode = getResources().getString(R.string.spanish_venezuela_code);

            } else if (LangName.equals(getResources().getString(R.string.swedish_name))) {
                LangCode = getResources().getString(R.string.swedish_code);

            } else if (LangName.equals(getResources().getString(R.string.zulu_name))) {
                LangCode = getResources().getString(R.string.zulu_code);

            }
            // Runs after the chain, so when no branch matches, LangCode keeps its previous value
            // (null before any match) and that value is written to the shared intent.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LangCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // A new interstitial object is built and a load is requested on every resume, replacing
        // the previous one; any exception from loadAd is swallowed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only the superclass runs here, so an active auto-mode loop keeps firing while the
        // activity is paused; only onDestroy removes it.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the self-reposting Runnable so it no longer calls into the recognizer after
            // the activity is gone.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Releases the recognizer's connection; this must come after removing the Runnable,
            // which would otherwise use the destroyed instance.
            mSpeechRecognizer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bridges recognizer events to the UI and to IsSttActive; the three handled state events keep
     * the speak button, icon and GIFs consistent, and the other callbacks do nothing.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {
        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        @SuppressLint("WrongConstant")
        public void onReadyForSpeech(Bundle params) {

            try {
                // While listening, the speak button is disabled and the static icon is swapped for
                // the two GIFs, which onEndOfSpeech and onError reverse.
                SpeakButton.setEnabled(false);
                speak.setVisibility(View.INVISIBLE);
                gif1.setVisibility(View.VISIBLE);
                gif2.setVisibility(View.VISIBLE);
                // Marks a session as running so the auto-mode Runnable skips its next start.
                IsSttActive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onPartialResults(final Bundle partialResults) {
        }

        @Override
        public void onEndOfSpeech() {
            try {
                // Clearing the flag here lets the auto-mode loop start a new session on its next
                // tick.
                IsSttActive = false;
                SpeakButton.setEnabled(true);
                speak.setVisibility(View.VISIBLE);
                gif1.setVisibility(View.INVISIBLE);
                gif2.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int error) {

            try {
                // Restores the same idle UI as onEndOfSpeech, so a failed session never leaves the
                // button disabled or the GIFs showing.
                SpeakButton.setEnabled(true);
                speak.setVisibility(View.VISIBLE);
                gif1.setVisibility(View.INVISIBLE);
                gif2.setVisibility(View.INVISIBLE);
                IsSttActive = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onResults(Bundle results) {
            try {
                // Appends only the top-ranked hypothesis (index 0) after a space; with field text
                // "hello" and result "world", content becomes "hello world".
                content = ContentText.getText().toString() + " " + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
                // The combined string is passed through Html.fromHtml, so the field shows the text
                // as rendered HTML rather than as the raw string.
                ContentText.setText(Html.fromHtml(content));
                // Restarts listening straight after each result, so dictation continues until an
                // error or end of speech without another tap.
                mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }

    /**
     * Treats phrase as a URL: downloads its body to a private file, reads it back and parses it as
     * a JSON array, then writes one string from it into the text field. Network failure leaves the
     * field unchanged.
     */
    public void goForOnlineSuggetions(String phrase) {
        String TargetWord="";
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Lifts StrictMode thread rules on the calling thread so the blocking network and file
            // work in downloadFile can run on it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        boolean online = downloadFile(phrase);
        if (online) {
            String jsonString = readTxtFile();
            JSONArray suggestionJSONdata = null;
            try {
                suggestionJSONdata = new JSONArray(jsonString);
                if (suggestionJSONdata.length() > 0) {
                    // Expects element 1 of the top-level array to be an array whose own element 0
                    // is also an array; a different shape raises JSONException, which the catch
                    // below prints.
                    JSONArray jsonArray = suggestionJSONdata.getJSONArray(1);
                    JSONArray jsonArray1 = jsonArray.getJSONArray(0);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        if (i == 0) {
                            // Joins item 0 with the text of the outer array's element 0; this
                            // value is replaced when index 1 exists.
                            TargetWord = jsonArray1.getString(i) + jsonArray.get(0).toString();
                        } else if (i == 1) {
                            String temp = jsonArray1.getString(i);
                            // Strips brackets and quotes and splits on commas, so an item whose
                            // text is ["hola","x"] becomes hola,x and then the parts hola and x;
                            // only the first part is written to the field.
                            temp = temp.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "").replaceAll("\"", "");
                            String[] result = temp.split(",");
                            for (int j = 0; j < result.length; j++) {
                                if (j == 0) {
                                    TargetWord = result[j];
                                    Log.e("TargetWord", i + "=" + TargetWord);
                                    ContentText.setText(TargetWord);
                                }
                            }
                        } else {
                            // Returning at index 2 means at most items 0 and 1 are ever used.
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the response body of the given URL into filesdir/text.txt in the app-private
     * directory, returning true when the copy completes and false on any exception (bad URL,
     * timeout, I/O error).
     */
    public boolean downloadFile(String URL) {
        try {
            URL url = new URL(URL);
            URLConnection ucon = url.openConnection();
            // Waits up to 5 s between reads and up to 10 s to connect before failing into the
            // catch.
            ucon.setReadTimeout(5000);
            ucon.setConnectTimeout(10000);
            InputStream is = ucon.getInputStream();
            BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
            File outFile = new File(this.getDir("filesdir", MODE_PRIVATE) + "/" + "text.txt");
            // Deletes the previous download first, so the file only ever holds the latest
            // response.
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
            FileOutputStream fileStream = new FileOutputStream(outFile);

            // Copies in 5120-byte chunks; read returns -1 at end of stream, and len limits each
            // write to the bytes actually read.
            byte[] buff = new byte[5 * 1024];
            int len;
            while ((len = inStream.read(buff)) != -1) {
                fileStream.write(buff, 0, len);
            }
            fileStream.flush();
            fileStream.close();
            inStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exce", e.toString());
            // An exception after the file was created can leave a partial file behind, which
            // readTxtFile would still read.
            return false;
        }
    }

    /**
     * Reads back the file written by downloadFile and returns its contents as one string.
     */
    public String readTxtFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(this.getDir("filesdir", MODE_PRIVATE) + "/" + "text.txt")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String line = "";
        String text = "";
        try {
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so "a" then "b" becomes "ab"; line breaks in
                // the download are dropped before JSON parsing.
                text = text + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Background wrapper around goForOnlineSuggetions: the first execute argument is the URL, and
     * the task always produces null.
     */
    public class GoogleTransaltor extends AsyncTask<String, String, String> {
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... Arguments) {
            try {
                // Only Arguments[0] is used; any further arguments are ignored.
                goForOnlineSuggetions(Arguments[0]);

            } catch (Exception e) {
                // Keeps the exception in a field instead of rethrowing it, so a failure does not
                // crash the task.
                this.exception = e;
                return null;
            }
            return null;
        }

        protected void onPostExecute(String targetWord) {
            super.onPostExecute(targetWord);

        }
    }

    /**
     * Shared handler for the four views registered in IntializeViews, dispatched by view ID.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.SpeakButton:
                SpeakButton.setClickable(true);
                // With counter starting at 1, taps one and two raise it to 2 and 3, and tap three
                // shows the shared ad if it has loaded and resets to 1, so an ad appears on taps
                // 3, 6, 9 and so on.
                if (counter == 3) {
                    if (AppController.instance.getAd().isLoaded()) {
                        AppController.instance.getAd().show();
                    }
                    counter = 1;
                } else {
                    counter++;
                }
                // Recognition is only attempted with an active connection.
                if (isInternetOn()) {
                    try {
                        SpeakButton.startAnimation(zoom_in_and_out_fast);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The button stays disabled until onEndOfSpeech or onError re-enables it,
                        // which blocks overlapping start requests from repeated taps.
                        SpeakButton.setEnabled(false);
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a connection the auto-mode box is unticked and a snackbar explains
                    // why.
                    CheckAutoStt.setChecked(false);
                    Snackbar.make(findViewById(android.R.id.content), "No Internet connected", Snackbar.LENGTH_LONG).show();
                }
                break;

            case R.id.btn_copy:
                CheckAutoStt.setChecked(false);
                // Unticking programmatically does not fire the checkbox listener, so the Runnable
                // is removed here directly; the same applies to delete and share.
                handler.removeCallbacks(runnable);
                // Whitespace-only text counts as empty because of trim, so it is never copied,
                // cleared or shared.
                if (ContentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(android.R.id.content), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    setClipboard(getApplicationContext(), ContentText.getText().toString());
                }
                break;

            case R.id.btn_delete:
                CheckAutoStt.setChecked(false);
                handler.removeCallbacks(runnable);
                if (ContentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(android.R.id.content), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    // Clears the Editable in place, so the next onResults appends to an empty
                    // field.
                    ContentText.getText().clear();

                }
                break;

            case R.id.btn_share:
                handler.removeCallbacks(runnable);
                CheckAutoStt.setChecked(false);
                if (ContentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(android.R.id.content), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, ContentText.getText().toString());
                        sendIntent.setType("text/plain");
                        // Wraps the send intent in a chooser so the user picks the target app; a
                        // failure to start it is caught and printed.
                        startActivity(Intent.createChooser(sendIntent, "Share text to.."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        // Below Honeycomb (API 11) only the older android.text.ClipboardManager exists; newer
        // versions store a labelled plain-text ClipData.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = android.content.ClipData.newPlainText("Copied Text",
                    text);
            clipboard.setPrimaryClip(clip);
        }
        // Shown after either branch, so the confirmation appears whichever clipboard API was used.
        Toast.makeText(getApplicationContext(), "Copy text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's store listing, trying the market: scheme first and falling back to a web
     * store page.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.speaktotext.voice.urdu.speech"));
            // Throws when no installed app handles the market: scheme, which sends control to the
            // fallback below.
            startActivity(rateIntent);
        } catch (Exception e) {
            try {
                String link = "https://market.android.com/details?id=com.speaktotext.voice.urdu.speech";
                Uri address = Uri.parse(link);
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, address);
                startActivity(linkIntent);
                // Closes this activity only on the fallback path; the market: path leaves it open,
                // and a failure of the fallback is swallowed.
                finish();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Handles the overflow popup built in onCreate; each item maps to the same actions as the
     * toolbar buttons or a share or view intent.
     */
    private class MyMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.share:
                    // The subject comes from the app_name string in the
                    // com.hanks.htextview.rainbow R class, and the body from this app's
                    // share_message string.
                    shareMessage(getResources().getString(com.hanks.htextview.rainbow.R.string.app_name), getResources().getString(R.string.share_message));
                    return true;
                case R.id.rate:
                    rateApp();
                    return true;
                case R.id.about:
                    MainActivity.this.startActivity(new Intent(MainActivity.this, AboutActivity.class));
                    return true;
                case R.id.privacy:
                    try {
                        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(""));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
            }
            // Every branch, including unknown IDs, reports the click as consumed.
            return true;


        }
    }

    /**
     * Sends a plain-text share through a chooser, with the app name as subject and the share
     * message as body.
     */
    private void shareMessage(String app_name, String share_message) {
        Intent offlineintent = new Intent(Intent.ACTION_SEND);
        offlineintent.setType("text/plain");
        offlineintent.putExtra(Intent.EXTRA_SUBJECT, app_name);
        offlineintent.putExtra(Intent.EXTRA_TEXT, share_message);
        startActivity(Intent.createChooser(offlineintent, "Share via"));
    }

    /**
     * True only when an active network exists and reports both connected and available; with no
     * active network, for example in airplane mode, it returns false.
     */
    public boolean isInternetOn() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    /**
     * Checks audio recording, external write and external read permissions, and asks in one
     * request only for those not yet granted. Returns true only when all three are already
     * granted; otherwise it returns false right after sending the request.
     */
    private boolean checkAndRequestPermissions() {
        int recordPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Skips the request entirely when nothing is missing, so returning users see no dialog.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                            (new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Binds every view field used elsewhere, wires the four click targets to onClick, styles the
     * text field and fills the spinner; it must run after setContentView and before any listener
     * that touches these fields.
     */
    public void IntializeViews() {

        // Loads the typeface from the asset tradi.ttf; it is applied to the text field only.
        Typeface tf = Typeface.createFromAsset(getAssets(), "tradi.ttf");
        SpinnerLan = findViewById(R.id.SpinnerLan);
        speak = findViewById(R.id.speak);
        CheckAutoStt = findViewById(R.id.CheckAutoStt);
        ContentText = findViewById(R.id.ContentText);
        toolbar = findViewById(R.id.toolbar);
        ratebutton = findViewById(R.id.rate_button);
        about = findViewById(R.id.about_button);
        menuButton = findViewById(R.id.menuButton);
        copy_click = findViewById(R.id.btn_copy);
        SpeakButton = findViewById(R.id.SpeakButton);
        gif1 = findViewById(R.id.gif1);
        gif2 = findViewById(R.id.gif2);
        delete_click = findViewById(R.id.btn_delete);
        share_click = findViewById(R.id.btn_share);

        copy_click.setOnClickListener(this);
        delete_click.setOnClickListener(this);
        share_click.setOnClickListener(this);
        SpeakButton.setOnClickListener(this);

        ContentText.setTypeface(tf);
        // Long press is turned off on the text field, so copying goes through the copy button.
        ContentText.setLongClickable(false);

        zoom_in_and_out_fast = AnimationUtils.loadAnimation(this, R.anim.zoom_in_and_out_fast);
        // Called last, after SpinnerLan is bound, because LanguagesList sets its adapter.
        LanguagesList();

    }

    /**
     * Shows a two-button dialog: YES opens the store listing and leaves the activity open unless
     * rateApp takes its fallback path, while NO finishes the activity.
     */
    public void exitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Rate Us");
        builder.setMessage("We would like to know your experience, please give us your feedback.");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                rateApp();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // This is the dialog's only direct exit path; dismissing the dialog any other way
                // keeps the activity running.
                finish();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Replaces the default back behaviour, so back never finishes the activity directly; it always
     * goes through exitAlert.
     */
    @Override
    public void onBackPressed() {
        exitAlert();
    }
}
