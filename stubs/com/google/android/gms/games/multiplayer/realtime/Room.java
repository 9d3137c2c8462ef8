/* Stand-in for Google Play Games' real-time room. */
package com.google.android.gms.games.multiplayer.realtime;

public interface Room {
}
