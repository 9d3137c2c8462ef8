/*
 * Walks GameServiceMultiPlaySupport through a plugin's usual steps under Robolectric and prints
 * each result: participant states, int packing, keep-screen-on, the connectivity check and pause
 * and stop, with the fields set directly.
 */
package com.evrilio.plugin.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.evrilio.plugin.support.GameServiceMultiPlaySupport.ParticipantState;
import com.evrilio.plugin.support.GameServiceMultiPlaySupport.PlayGameState;
import com.google.android.gms.games.multiplayer.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Uses GameServiceMultiPlaySupport as a game-service plugin would, printing each result. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceMultiPlaySupportExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceMultiPlaySupport support = new GameServiceMultiPlaySupport(activity, new GameHelper());

        // Participants and their state map are set by hand, since no room is joined in this
        // example.
        support.mParticipants = new ArrayList<>(Arrays.asList(new Participant("p1", "Ann"), new Participant("p2", "Bob")));
        support.mParticipantsState = new HashMap<>();
        for (String pid : new String[] {"p1", "p2"}) {
            // Each state is put in the map before the next is built, so p1 gets 1 and p2, finding
            // 1 taken, gets 2. The alias is the matching Participant's display name.
            ParticipantState state = support.new ParticipantState(pid, 0);
            support.mParticipantsState.put(pid, state);
            System.out.println("participant " + pid + ": slot bit " + state.bitone + ", alias " + state.alias);
        }

        int[] message = {support.mParticipantsState.get("p2").bitone, 1234, -5};
        // The test shows each int going out low byte first, so the leading 2 packs as 2, 0, 0, 0.
        byte[] packed = support.int2byte(message);
        System.out.println("packed " + Arrays.toString(message) + " into " + Arrays.toString(packed)
                + ", unpacked " + Arrays.toString(support.byte2int(packed)));

        // Sets FLAG_KEEP_SCREEN_ON on the activity's window, which the next line reads back.
        support.keepScreenOn();
        System.out.println("keep screen on: "
                + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));

        support.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network is connected Wi-Fi, one of the two types
        // getConnectivityStatus accepts, so this prints true.
        shadowOf(support.connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.out.println("connected over Wi-Fi: " + support.getConnectivityStatus());

        support.mGameState = PlayGameState.Active;
        // onPause turns only an Active game into EndStop and leaves WaitingForRoom as it is;
        // onStop then sets EndStop from any state.
        support.onPause();
        System.out.println("after onPause of an active game: " + support.mGameState);
        support.mGameState = PlayGameState.WaitingForRoom;
        support.onPause();
        System.out.println("after onPause while waiting for a room: " + support.mGameState);
        support.onStop();
        System.out.println("after onStop: " + support.mGameState);
    }
}
