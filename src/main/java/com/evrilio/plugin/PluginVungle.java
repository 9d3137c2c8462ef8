/*
 * Connects a rewarded-video ad SDK to the plugin system. init binds the SDK singleton to the
 * activity and registers a listener. That listener reports each finished ad through
 * PluginManager.nativeOnMessageResult as JSON whose CallFunctionKey is RewardADSucc or
 * RewardADFailed. Requests arrive as JSON: ReceiveMessageProcess plays an ad for CallFunction
 * ShowAD, and ReceiveMessageProcessBool answers isVideoADReady from the SDK's playable state.
 * Lifecycle callbacks pass pause and resume to the SDK and clear its listeners on destroy, so init
 * must run before them.
 */
package com.evrilio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrilio.pluginmgr.PluginManager;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginVungle implements PluginListener {
    private Context _context = null;
    private Context _baseContext = null;

    /**
     * The single SDK instance is fetched when the plugin is constructed, and every ad call and
     * listener registration goes through it.
     */
    VunglePub vunglePub = VunglePub.getInstance();


    @Override
    public String getName() {
        return "PluginVungle";
    }


    public PluginVungle(Context context) {
        _context = context;
    }

    @Override
    public void init(Context context, String strJSON) {
        _context = context;
        // The cast to Activity means init throws ClassCastException when the passed context is not
        // an activity.
        _baseContext = ((Activity)_context).getApplicationContext();

        vunglePub.init(_context, "YOUR_VUNGLE_APP_ID");

        // set up ad reward listener
        final EventListener vungleListener = new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // Only whether the view completed decides the message, and wasCallToActionClicked
                // is not reported. If put throws, the exception is only printed and the empty
                // object "{}" is still sent.
                JSONObject json_send = new JSONObject();
                if (wasSuccessfulView) {
                    try {
                        json_send.put("CallFunctionKey", "RewardADSucc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // the ad was not viewed to completion, so no reward is given
                    try {
                        json_send.put("CallFunctionKey", "RewardADFailed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PluginManager.nativeOnMessageResult(json_send.toString());
            }

            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdUnavailable(String reason) {
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
            }
        };

        // register the listeners
        vunglePub.setEventListeners(vungleListener);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        vunglePub.onResume();
    }

    @Override
    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public void onDestroy() {
        // unregister the listener so the SDK singleton no longer holds this plugin
        vunglePub.setEventListeners();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public String getSDKVersion() {
        return _context != null ? "" : null;
    }

    @Override
    public void ReceiveMessageProcess(String strData) {
        try {
            // Malformed JSON is caught below and only printed, so the call returns without playing
            // anything.
            JSONObject json_in = new JSONObject(strData);
            // optString returns a non-null default for a missing key, so the null check never
            // rejects. A missing or unknown key simply matches no branch.
            String strKey = json_in.optString("CallFunction");
            if (strKey != null) {
                if (strKey.equals("ShowAD")) {
                    if (vunglePub != null) {
                        vunglePub.playAd();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ReceiveMessageProcessBool(String strData) {
        // Stays false for malformed JSON, an unrecognised key or a null SDK reference.
        boolean bRet = false;
        try {
            JSONObject json_in = new JSONObject(strData);
            String strKey = json_in.optString("CallFunction");
            if (strKey != null) {
                if (strKey.equals("isVideoADReady")) {
                    if (vunglePub != null) {
                        // Readiness is read from the SDK at call time; the onAdPlayableChanged
                        // callback plays no part in this answer.
                        bRet = vunglePub.isAdPlayable();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    @Override
    public String ReceiveMessageProcessString(String strData) {
        return null;
    }

    @Override
    public int ReceiveMessageProcessInt(String strData) {
        return 0;
    }

    @Override
    public void ReceiveMessageFastProcess(byte[] data) {

    }
}
