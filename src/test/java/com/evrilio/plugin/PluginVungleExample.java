package com.evrilio.plugin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Does the game's part for PluginVungle: the ad results show as the lines that
 * PluginManager.nativeOnMessageResult prints. Run by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginVungleExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginVungle plugin = new PluginVungle(activity);
        plugin.init(activity, "{}");
        System.out.println("isVideoADReady: "
                + plugin.ReceiveMessageProcessBool("{\"CallFunction\":\"isVideoADReady\"}"));

        for (int seconds : new int[] {15, 5}) {
            System.out.println("ShowAD, back after " + seconds + " s:");
            plugin.ReceiveMessageProcess("{\"CallFunction\":\"ShowAD\"}");
            plugin.onPause();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
            plugin.onResume();
        }
    }
}
