/*
 * Pins down small rules of GameServiceMultiPlaySupport under Robolectric: which lifecycle calls
 * end the game, the byte layout of packed ints, how a participant gets its value and alias, the
 * keep-screen-on flag and which networks count as connected. buildSupport gives each test a fresh
 * activity and support, and each test sets the fields it needs directly.
 */
package com.evrilio.plugin.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.evrilio.plugin.support.GameServiceMultiPlaySupport.ParticipantState;
import com.evrilio.plugin.support.GameServiceMultiPlaySupport.PlayGameState;
import com.google.android.gms.games.multiplayer.Participant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameServiceMultiPlaySupportTest {
    private Activity activity;
    private GameServiceMultiPlaySupport support;

    @Before
    public void buildSupport() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        support = new GameServiceMultiPlaySupport(activity, new GameHelper());
    }

    @Test
    public void pauseEndsOnlyAnActiveGameAndStopEndsAnyGame() {
        // onPause leaves a game still waiting for a room alone, but an Active one goes to EndStop;
        // onStop ends even WaitingForMatch.
        support.mGameState = PlayGameState.WaitingForRoom;
        support.onPause();
        assertEquals(PlayGameState.WaitingForRoom, support.mGameState);
        support.mGameState = PlayGameState.Active;
        support.onPause();
        assertEquals(PlayGameState.EndStop, support.mGameState);
        support.mGameState = PlayGameState.WaitingForMatch;
        support.onStop();
        assertEquals(PlayGameState.EndStop, support.mGameState);
    }

    @Test
    public void packedIntsComeBackWithAndWithoutAnOffset() {
        // 0x04030201 shows the byte order. -2 and Integer.MIN_VALUE have the sign bit set, so a
        // lost sign would change them.
        int[] values = {0x04030201, -2, Integer.MIN_VALUE};
        byte[] bytes = support.int2byte(values);
        // int2byte writes the low byte first, so 0x04030201 becomes 1, 2, 3, 4.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOf(bytes, 4));
        assertArrayEquals(values, support.byte2int(bytes));
        // Two leading bytes stand in for a header; byte2int with offset 2 skips them and reads
        // back the same three ints.
        byte[] withHeader = new byte[bytes.length + 2];
        System.arraycopy(bytes, 0, withHeader, 2, bytes.length);
        assertArrayEquals(values, support.byte2int(withHeader, 2));
        // The static byte2Int takes its bytes most significant first, the reverse of int2byte: 1,
        // 2, 3, 4 gives 0x01020304, and FF FF FF FE gives -2.
        assertEquals(0x01020304, GameServiceMultiPlaySupport.byte2Int((byte) 1, (byte) 2, (byte) 3, (byte) 4));
        assertEquals(-2, GameServiceMultiPlaySupport.byte2Int((byte) -1, (byte) -1, (byte) -1, (byte) -2));
    }

    @Test
    public void newParticipantTakesTheLowestFreeBitAndItsDisplayName() {
        support.mParticipants = new ArrayList<>(Arrays.asList(new Participant("p1", "Ann"), new Participant("p2", "Bob")));
        support.mParticipantsState = new HashMap<>();
        // p1 is in the map before p2 is built, so p2 finds the lowest value taken and gets 2.
        support.mParticipantsState.put("p1", support.new ParticipantState("p1", 0));
        ParticipantState second = support.new ParticipantState("p2", 0);
        support.mParticipantsState.put("p2", second);
        assertEquals(2, second.bitone);
        assertEquals("Bob", second.alias);
        // Once p1 is removed, 1 is free again and p3 takes it while p2 still holds 2. p3 is not in
        // mParticipants, so its alias is Unknown.
        support.mParticipantsState.remove("p1");
        ParticipantState stranger = support.new ParticipantState("p3", 0);
        assertEquals(1, stranger.bitone);
        assertEquals("Unknown", stranger.alias);
    }

    @Test
    public void screenHelpersSetAndClearKeepScreenOn() {
        support.keepScreenOn();
        assertTrue(keepsScreenOn());
        support.stopKeepingScreenOn();
        assertFalse(keepsScreenOn());
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void connectivityIsTrueOnlyOnAConnectedWifiOrMobileNetwork() {
        support.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected Wi-Fi or mobile network counts: a disconnected Wi-Fi network and a
        // connected Ethernet network both give false, and no active network at all also returns
        // false.
        assertTrue(connectedOver(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(connectedOver(ConnectivityManager.TYPE_MOBILE, true));
        assertFalse(connectedOver(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(connectedOver(ConnectivityManager.TYPE_ETHERNET, true));
        shadowOf(support.connectivityManager).setActiveNetworkInfo(null);
        assertFalse(support.getConnectivityStatus());
    }

    private boolean connectedOver(int type, boolean connected) {
        // newInstance takes the detailed state, type, subtype, availability and state, and both
        // states follow the connected flag.
        shadowOf(support.connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return support.getConnectivityStatus();
    }
}
