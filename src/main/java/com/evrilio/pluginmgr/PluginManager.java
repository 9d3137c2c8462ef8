package com.evrilio.pluginmgr;

/**
 * Hands plugin results back to the game. In a game this reaches the engine's native code; no
 * engine is linked here, so the message is printed, one line, on standard output.
 */
public class PluginManager {
    public static void nativeOnMessageResult(String strData) {
        System.out.println(strData);
    }
}
