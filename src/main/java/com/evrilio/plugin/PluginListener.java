/*
 * Every plugin answers the same calls: a name and a version string, one set-up call with a context
 * and a string, the lifecycle and result callbacks, and message calls that differ only in what
 * they return.
 */
package com.evrilio.plugin;

import android.content.Context;
import android.content.Intent;

/**
 * What the plugin manager calls on each plugin: set-up, the activity's lifecycle and the game's
 * messages.
 */
public interface PluginListener {
    String getName();

    void init(Context context, String strJSON);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    String getSDKVersion();

    /**
     * In PluginVungle the string is JSON whose CallFunction key names the action, as in
     * {"CallFunction":"ShowAD"}.
     */
    void ReceiveMessageProcess(String strData);

    boolean ReceiveMessageProcessBool(String strData);

    String ReceiveMessageProcessString(String strData);

    int ReceiveMessageProcessInt(String strData);

    void ReceiveMessageFastProcess(byte[] data);
}
