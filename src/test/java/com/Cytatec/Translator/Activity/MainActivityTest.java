/*
 * Robolectric tests that drive MainActivity through its views as a user would and check what it
 * does in response: speech recognizer intents and callbacks, snackbars, the clipboard, started
 * activities, dialogs and ad state. Each test starts from the activity built in launch and reads
 * results through shadows: the latest SpeechRecognizer, the main looper for posted and delayed
 * work, and the activity's queue of started intents. Helpers such as listeningIntent and snackbar
 * idle the looper before reading, so the app's posted work has run first. A local HTTP server
 * feeds canned JSON to the online suggestion lookup.
 */
package com.Cytatec.Translator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.speaktotext.voice.urdu.speech.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private MainActivity activity;
    private EditText text;

    // Starts the app as the launcher does: the manifest's LAUNCHER activity, after AppController.
    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry stops pointing at MainActivity, since every test
        // builds that activity from this intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        text = activity.findViewById(R.id.ContentText);
        // Drops intents started during setup, so getNextStartedActivity later returns only what a
        // test's own clicks caused.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheMainScreen() throws Exception {
        assertTrue(app instanceof AppController);
        // The language spinner must list exactly 65 entries; adding or removing a language changes
        // this count.
        assertEquals(65, ((Spinner) activity.findViewById(R.id.SpinnerLan)).getAdapter().getCount());
        // A custom font must have been applied to the text field.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gif1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gif2).getVisibility());
        // Only requires these three permissions to be among those requested; others may be asked
        // for too.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));

        // Renders the whole window into a bitmap and writes it as a PNG for inspecting the layout;
        // this needs the native graphics mode set above and an existing target directory.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void speakListensAndAppendsEachResult() {
        View speakButton = activity.findViewById(R.id.SpeakButton);
        // A tap starts listening in Urdu (Pakistan) and disables the button until speech ends.
        speakButton.performClick();
        assertFalse(speakButton.isEnabled());
        assertEquals("ur-PK", listeningIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Ready for speech shows the first animation and hides the speak image; end of speech
        // re-enables the button.
        recognizer().triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.speak).getVisibility());
        recognizer().triggerOnEndOfSpeech();
        assertTrue(speakButton.isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gif2).getVisibility());

        text.setText("salaam");
        // Starting different listening first lets the check below show that a result makes the app
        // start listening again with its own Urdu intent.
        startOtherListening();
        recognizer().triggerOnResults(results("dunya"));
        // Results are appended after a space: existing salaam plus the result dunya gives salaam
        // dunya.
        assertEquals("salaam dunya", text.getText().toString());
        assertEquals("ur-PK", listeningIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        recognizer().triggerOnReadyForSpeech(new Bundle());
        // A no-match error also restores the button and the speak image.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(speakButton.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speak).getVisibility());
    }

    @Test
    public void everyThirdSpeakShowsTheInterstitial() throws Exception {
        java.lang.reflect.Field counter = MainActivity.class.getDeclaredField("counter");
        counter.setAccessible(true);
        // Sets the private static counter by reflection, so the third tap reaches the point where
        // the app shows the interstitial.
        counter.setInt(null, 1);
        View speakButton = activity.findViewById(R.id.SpeakButton);
        for (int tap = 1; tap <= 3; tap++) {
            // Checked before each tap, so the ad must not be shown sooner than the third tap.
            assertTrue(AppController.instance.getAd().isLoaded());
            speakButton.performClick();
        }
        // show clears the loaded flag, so an unloaded ad now means the app called show.
        assertFalse(AppController.instance.getAd().isLoaded());
    }

    @Test
    public void autoModeListensAgainEveryFiveSecondsUntilUnchecked() {
        CheckBox auto = activity.findViewById(R.id.CheckAutoStt);
        auto.performClick();
        // Checking the box starts Urdu listening once posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ur-PK", listeningIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        recognizer().triggerOnReadyForSpeech(new Bundle());
        // While speech is still under way, five seconds pass without a restart: the test's own
        // intent stays the latest.
        Intent other = startOtherListening();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(other, listeningIntent());

        recognizer().triggerOnEndOfSpeech();
        // After end of speech, five seconds bring new listening from the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(other, listeningIntent());

        auto.performClick();
        other = startOtherListening();
        // Once unchecked, fifteen seconds, three full periods, start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertSame(other, listeningIntent());
    }

    @Test
    public void withoutNetworkSpeakAndAutoModeRefuse() {
        // Removing the active network makes the app's connectivity check fail.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent other = startOtherListening();
        CheckBox auto = activity.findViewById(R.id.CheckAutoStt);
        auto.performClick();
        // Auto mode refuses to turn on and unchecks itself, with a snackbar.
        assertFalse(auto.isChecked());
        TextView snackbar = snackbar();
        assertEquals("No Internet connected", snackbar.getText().toString());

        auto.setChecked(true);
        // Speak with the box forced on also unchecks it; assertNotSame below proves a fresh
        // snackbar replaced the earlier one.
        activity.findViewById(R.id.SpeakButton).performClick();
        assertFalse(auto.isChecked());
        assertNotSame(snackbar, snackbar = snackbar());
        assertEquals("No Internet connected", snackbar.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds later the test's own intent is still the latest, so neither path started
        // listening.
        assertSame(other, listeningIntent());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        text.setText("aap kaise hain");
        activity.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("aap kaise hain", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy must also be confirmed with a toast.
        assertEquals("Copy text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteClearsTheText() {
        text.setText("aap kaise hain");
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void shareSendsTheText() {
        text.setText("aap kaise hain");
        activity.findViewById(R.id.btn_share).performClick();
        // The app wraps the send intent in a chooser; the inner intent carries the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share text to..", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("aap kaise hain", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyDeleteAndShareWantText() {
        // Text of only spaces counts as empty for all three buttons.
        text.setText("  ");
        TextView snackbar = null;
        for (int id : new int[]{R.id.btn_copy, R.id.btn_delete, R.id.btn_share}) {
            activity.findViewById(id).performClick();
            // Each click must show a new snackbar, not leave the previous one up.
            assertNotSame(snackbar, snackbar = snackbar());
            assertEquals("No text found", snackbar.getText().toString());
        }
        // Nothing changed: the text is kept, no activity started and no toast shown.
        assertEquals("  ", text.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingALanguageChangesTheRecognizerLanguage() {
        Spinner spinner = activity.findViewById(R.id.SpinnerLan);
        List<String> codes = new ArrayList<>();
        for (int position : new int[]{20, 0}) {
            spinner.setSelection(position);
            // Lets the spinner's posted selection callback run before the tap that reads the
            // language.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.SpeakButton).performClick();
            codes.add(listeningIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
            // Ending listening with an error lets the next pass start listening again.
            recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        }
        assertEquals("French", spinner.getItemAtPosition(20));
        // Position 20 gives French with fr-FR and position 0 gives ar-KW, so the spinner order and
        // the code table must stay aligned.
        assertEquals(Arrays.asList("fr-FR", "ar-KW"), codes);
    }

    @Test
    public void rateOpensTheStorePage() {
        activity.findViewById(R.id.rate_button).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.speaktotext.voice.urdu.speech", rate.getDataString());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        activity.findViewById(R.id.about_button).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The title is taken as the first child of the layout's root view, so moving it in the
        // about layout breaks this check.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Urdu Speech to Text", title.getText().toString());
    }

    @Test
    public void menuItemsShareRateAboutAndPrivacy() {
        // Item 0 shares, 1 rates, 2 opens the about screen and 3 opens a web page.
        Intent share = menuItem(0);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Urdu Speech to Text", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.speaktotext.voice.urdu.speech", menuItem(1).getDataString());
        assertEquals(AboutActivity.class.getName(), menuItem(2).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, menuItem(3).getAction());
        // With activity checks on, Robolectric throws if nothing resolves the privacy intent; the
        // app must handle that and keep running.
        shadowOf(app).checkActivities(true);
        menuItem(3);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksToRateUs() {
        // A full back press, down then up, opens the Rate Us dialog instead of leaving.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rate Us", shadowOf(dialog).getTitle());
        // The positive button opens the store page and keeps the activity open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.speaktotext.voice.urdu.speech",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // The negative button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineSuggestionsPutTheFirstSuggestionInTheText() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body holds a status and a list of word entries, each with its own list of
        // suggestions.
        serve(server, "/word", "[\"SUCCESS\",[[\"word\",[\"first\",\"second\"]]]]");
        serve(server, "/none", "[]");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            text.setText("before");
            // An empty array and an unknown path, answered with 404, both leave the text
            // unchanged.
            activity.goForOnlineSuggetions(base + "/none");
            activity.goForOnlineSuggetions(base + "/missing");
            assertEquals("before", text.getText().toString());
            // The first suggestion of the first entry, first, replaces the whole text.
            activity.goForOnlineSuggetions(base + "/word");
            assertEquals("first", text.getText().toString());
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void adsFillTheBannerSlotAndLoadInterstitials() throws Exception {
        // The banner slot's first child must be an ad view added at startup.
        assertTrue(((LinearLayout) activity.findViewById(R.id.ad_parent_index)).getChildAt(0) instanceof AdView);
        assertTrue(AppController.instance.getAd().isLoaded());
        // The field is private, so reflection reads the activity's own interstitial, which must
        // also be loaded.
        java.lang.reflect.Field resumed = MainActivity.class.getDeclaredField("interstitialAd");
        resumed.setAccessible(true);
        assertTrue(((InterstitialAd) resumed.get(activity)).isLoaded());
    }

    /**
     * Answers every request on the path with status 200 and the body as UTF-8, with its exact byte
     * length.
     */
    private static void serve(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /**
     * Opens the menu popup, checks it holds four items, clicks one and returns the intent that
     * click started, or null if none.
     */
    private Intent menuItem(int position) {
        activity.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The popup is the window added last.
        ListView list = findList(windows.get(windows.size() - 1));
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first ListView at or under the given view, or null if
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    // The snackbar on screen, once the one before it has slid out and it has slid in.
    private TextView snackbar() {
        // Idling one second lets both slide animations finish before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(android.support.design.R.id.snackbar_text);
    }

    /**
     * The recognizer the app created most recently; results and errors triggered here reach the
     * app's listener.
     */
    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Runs pending main looper work first, so a restart the app posted is already counted.
     */
    private static Intent listeningIntent() {
        shadowOf(Looper.getMainLooper()).idle();
        return recognizer().getLastRecognizerIntent();
    }

    // Listening that the test starts itself, to see whether the app starts it again.
    private static Intent startOtherListening() {
        Intent other = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().startListening(other);
        return other;
    }

    /**
     * Builds a results bundle with one recognition candidate, in the shape onResults receives.
     */
    private static Bundle results(String word) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(word)));
        return bundle;
    }
}
