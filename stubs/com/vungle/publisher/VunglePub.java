/*
 * Stand-in for the Vungle ad SDK's entry point, which no registry here serves. It shows no real
 * ad: once started an ad is ready; playAd starts it and the game's activity goes to the
 * background; when the activity resumes the ad has closed, watched through if at least AD_LENGTH_MS
 * of uptime passed since playAd.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.SystemClock;

public class VunglePub {
    static final long AD_LENGTH_MS = 15000;

    private static final VunglePub instance = new VunglePub();

    private EventListener[] listeners = new EventListener[0];
    private boolean started = false;
    private boolean showing = false;
    private long playedAt;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        started = true;
        showing = false;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable() {
        return started && !showing;
    }

    public void playAd() {
        if (!isAdPlayable()) {
            for (EventListener listener : listeners)
                listener.onAdUnavailable(started ? "an ad is showing" : "not initialized");
            return;
        }
        showing = true;
        playedAt = SystemClock.uptimeMillis();
        for (EventListener listener : listeners)
            listener.onAdStart();
    }

    public void onResume() {
        if (!showing)
            return;
        showing = false;
        boolean wasSuccessfulView = SystemClock.uptimeMillis() - playedAt >= AD_LENGTH_MS;
        for (EventListener listener : listeners)
            listener.onAdEnd(wasSuccessfulView, false);
    }

    public void onPause() {
    }
}
