/* Stand-in for Google Play Games' real-time message. */
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
}
