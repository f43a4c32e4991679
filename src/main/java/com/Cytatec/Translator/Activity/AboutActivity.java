/*
 * Shows a fixed screen inflated from the about layout; it keeps no state and handles no input.
 */
package com.Cytatec.Translator.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.speaktotext.voice.urdu.speech.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
