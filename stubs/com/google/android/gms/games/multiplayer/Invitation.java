/* Stand-in for Google Play Games' multiplayer invitation. */
package com.google.android.gms.games.multiplayer;

public interface Invitation {
    Participant getInviter();
}
