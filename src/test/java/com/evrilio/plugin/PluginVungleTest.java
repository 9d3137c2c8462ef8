/*
 * Checks PluginVungle's ad flow against the VunglePub stub under Robolectric. It reads the lines
 * that PluginManager.nativeOnMessageResult prints by capturing System.out. Each test builds an
 * activity, inits the plugin and then redirects output. watchAd runs one ad and moves the shadow
 * clock, which the stub reads through SystemClock.uptimeMillis.
 */
package com.evrilio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PluginVungleTest {
    private static final String SHOW_AD = "{\"CallFunction\":\"ShowAD\"}";
    private static final String IS_READY = "{\"CallFunction\":\"isVideoADReady\"}";

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private PluginVungle plugin;

    @Before
    public void startPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new PluginVungle(activity);
        plugin.init(activity, "{}");
        // Output is redirected only after init, so init's own output is not compared; autoflush
        // keeps sent up to date.
        System.setOut(new PrintStream(sent, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** Shows an ad, lets the game come back after the given time, and returns what was sent. */
    private String watchAd(long seconds) {
        // Without the reset, the second watchAd in a test would also return the first ad's line.
        sent.reset();
        plugin.ReceiveMessageProcess(SHOW_AD);
        plugin.onPause();
        // 15 s meets the stub's 15000 ms length because it checks with >=, so watchAd(15) counts
        // as watched through and watchAd(5) does not.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        plugin.onResume();
        // trim drops the newline that println adds.
        return sent.toString().trim();
    }

    @Test
    public void rewardedAdSendsSuccessWhenWatchedThroughAndFailureWhenClosedEarly() {
        assertEquals("{\"CallFunctionKey\":\"RewardADSucc\"}", watchAd(15));
        assertEquals("{\"CallFunctionKey\":\"RewardADFailed\"}", watchAd(5));
    }

    @Test
    public void adReadinessAnswersOnlyTheReadyKeyWhileNoAdShows() {
        assertTrue(plugin.ReceiveMessageProcessBool(IS_READY));
        assertFalse(plugin.ReceiveMessageProcessBool(SHOW_AD));
        assertFalse(plugin.ReceiveMessageProcessBool("{}"));
        assertFalse(plugin.ReceiveMessageProcessBool("isVideoADReady"));
        plugin.ReceiveMessageProcess(SHOW_AD);
        // The stub reports no playable ad while one is showing, so readiness is false until
        // onResume.
        assertFalse(plugin.ReceiveMessageProcessBool(IS_READY));
    }

    @Test
    public void showAdWhileAnAdIsShowingSendsNothing() {
        plugin.ReceiveMessageProcess(SHOW_AD);
        plugin.ReceiveMessageProcess(SHOW_AD);
        // Nothing is sent before the activity resumes, and the second ShowAD adds no line either.
        assertEquals("", sent.toString());
        plugin.onResume();
        assertEquals(1, sent.toString().trim().split("\n").length);
    }
}
