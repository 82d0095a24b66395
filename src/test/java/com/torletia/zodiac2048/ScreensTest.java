/*
 * Moves between screens by calling their public button handlers with null views. next builds
 * whatever activity the previous screen started, from its recorded intent. The tests check the
 * static flag and reward count, saved settings and their effect on MainActivity after resume, icon
 * drawables, the version text, and PolicyPageActivity's page choice, loading and error overlays,
 * and back navigation through WebView history.
 */
package com.torletia.zodiac2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    // The screen that `from` started, built from its intent.
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the recorded intent, so each call returns the next started screen; a wrong
        // class fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int iconOf(Activity a, int id) {
        // The resource id the ImageView's drawable was created from, used to tell the on and off
        // icons apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pauseRestartAsksForNewGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.BtnPause(null);
        GameBreakActivity pause = next(main, GameBreakActivity.class);
        // Set below 10 so the check shows that restart resets it.
        MainActivity.rewardTimes = 3;
        pause.BtnRestart(null);
        assertEquals(1, MainActivity.flag);
        assertEquals(10, MainActivity.rewardTimes);
        assertTrue(pause.isFinishing());
        // flag is static, so it is cleared to keep later tests from starting with a pending
        // restart.
        MainActivity.flag = 0;
    }

    @Test
    public void settingsTogglesAreSavedAndReachTheGame() {
        // The controller is kept so the game can be paused and resumed after the settings change.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.get().BtnSetting(null);
        GameSettingActivity settings = next(game.get(), GameSettingActivity.class);
        // No saved preference yet, so sound starts on.
        assertEquals(R.drawable.ic_action_sound_on, iconOf(settings, R.id.img_sound));
        // Each handler flips its setting and saves it, as the preference checks below show.
        settings.BtnSound(null);
        settings.BtnMode(null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertFalse(prefs.getBoolean("sound state", true));
        assertTrue(prefs.getBoolean("mode state", false));
        assertEquals(R.drawable.ic_action_sound_off, iconOf(settings, R.id.img_sound));
        assertEquals(R.drawable.ic_action_mode_hard, iconOf(settings, R.id.img_mode));
        // The resume rereads the preferences, so the game picks up both changes.
        game.pause().resume();
        assertFalse(game.get().soundOn);
        assertTrue(game.get().hardMode);

        settings.BtnApp_other(null);
        OtherAppsActivity other = next(settings, OtherAppsActivity.class);
        other.BtnClose(null);
        assertTrue(other.isFinishing());
        settings.BtnInfo(null);
        InfoActivity info = next(settings, InfoActivity.class);
        assertEquals("Version 1.0.61", ((TextView) info.findViewById(R.id.txt_version)).getText().toString());
        info.BtnPolicy(null);
        next(info, PolicyPageActivity.class);
    }

    @Test
    public void policyPageByLocaleWithErrorOverlayAndHistory() {
        PolicyPageActivity policy = Robolectric.buildActivity(PolicyPageActivity.class).setup().get();
        // Runs the posted work so the page load has happened before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = policy.findViewById(R.id.webview_main);
        ShadowWebView shadow = shadowOf(web);
        // Under the test's English default locale the English page loads.
        assertTrue(shadow.getLastLoadedUrl().endsWith("/index_en.html"));
        // Calling the client's callbacks directly stands for the page starting, failing and
        // finishing; "x" is an arbitrary URL.
        shadow.getWebViewClient().onPageStarted(web, "x", null);
        assertEquals(View.VISIBLE, policy.findViewById(R.id.loading_spinner).getVisibility());
        shadow.getWebViewClient().onReceivedError(web, null, null);
        shadow.getWebViewClient().onPageFinished(web, "x");
        // After an error, finishing the page leaves the error view shown and hides the spinner.
        assertEquals(View.VISIBLE, policy.findViewById(R.id.webview_error_page).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.loading_spinner).getVisibility());

        // Two history entries make the first back press go back inside the WebView instead of
        // closing the screen; with no earlier entry left, the second back finishes.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://app.policyhost.example/privacypolicy/other.html");
        policy.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(policy.isFinishing());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());

        // A Japanese locale loads index.html with no language suffix. The finally block puts back
        // the US locale so later tests see the default.
        Locale.setDefault(Locale.JAPAN);
        try {
            policy = Robolectric.buildActivity(PolicyPageActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            web = policy.findViewById(R.id.webview_main);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/index.html"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
