/*
 * Holds shared state and helpers for real-time multiplayer over the Google Play Games services.
 * The constructor creates invitation, room update, room status and message listeners, and
 * makeBasicRoomConfigBuilder wires the last three into a RoomConfig builder. Game progress lives
 * in mGameState: onPause moves it to EndStop only while a game is Active, and onStop does so
 * unconditionally. Per-player data is kept as ParticipantState entries keyed in
 * mParticipantsState, each claiming its own bit. The int/byte helpers pack int arrays
 * little-endian, while the static byte2Int reads four bytes big-endian.
 */
package com.evrilio.plugin.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.WindowManager;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameServiceMultiPlaySupport {
    protected OnInvitationReceivedListener mOnInvitationReceivedListener = null;

    // Client variables
    protected GameHelper mHelper;


    protected boolean mGameStart = false;

    long mGameTimer = 0;
    // variables that control the logic for the game
    protected PlayGameState mGameState = PlayGameState.WaitingForMatch;
    protected boolean mGameExit = false;
    /**
     * Being static, this flag is shared by every instance rather than held per object.
     */
    static boolean mGameLeave = false;
    /**
     * Starts null and is not assigned in this class, so it must be set before
     * getConnectivityStatus dereferences it.
     */
    ConnectivityManager connectivityManager = null;

    // Room ID where the currently active game is taking place
    String mRoomId = null;

    // My participant ID in the currently active game
    String mMyId = null;

    // id of the invitation we received via the invitation listener
    String mIncomingInvitationId = null;
    //
    ArrayList<Participant> mParticipants = null;
    //
    Map<String, ParticipantState> mParticipantsState = null;

    int mGameSeed;
    int mMyRandom;
    int mMySeed;
    int mParticipantsCount;
    int[] mStage = new int[3];


    // Request code stuff
    final static int RC_SELECT_PLAYERS = 10000;
    final static int RC_INVITATION_INBOX = 10001;
    final static int RC_WAITING_ROOM = 10002;

    Context _context;
    protected RoomUpdateListener mRoomUpdateListener;
    protected RoomStatusUpdateListener mRoomStatusUpdateListener;
    protected RealTimeMessageReceivedListener mRealTimeMessageReceivedListener;

    /**
     * Values 0 to 5 track a match from waiting through Active to Done, and 10 to 15 record how a
     * game ended. Comparisons use the value field or getValue, not ordinal, since the numbers skip
     * 6 to 9.
     */
    enum PlayGameState {
        WaitingForMatch(0), WaitingForRoom(1), WaitingForRandom(2), WaitingForBegin(3), Active(4), Done(5),
        EndNone(10), EndStop(11), EndUnusual(12), EndTimeout(13), EndNoParticipant(14), EndDisconnect(15);

        private int value;

        PlayGameState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Per-participant progress that mirrors the first six PlayGameState values, with Dead (0) in
     * place of WaitingForMatch.
     */
    enum ParticipantsEnum {
        Dead(0), Match(1), Random(2), Begin(3), Active(4), Done(5);

        private int value;

        ParticipantsEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes are not unique: Type2Active and ParticipantReply both map to 12, and Type2Done and
     * Hooking both map to 13, so a number alone cannot select one constant.
     */
    enum MessageType {
        Random(0),
        Begin(1),
        Active(2),
        Done(3),
        Alive(10),
        Type2Active(12),
        Type2Done(13),
        ParticipantRequest(11),
        ParticipantReply(12),
        Hooking(13),
        Hooked(14),
        Stoped(15);
        private int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    boolean mShowRoom;

    /**
     * Only stores the context and helper and builds the listener objects; nothing is registered
     * with the games service here. Every callback body is empty, so room and message events change
     * no state.
     */
    public GameServiceMultiPlaySupport(Context context, GameHelper gameHelper) {
        _context = context;
        mHelper = gameHelper;

        mOnInvitationReceivedListener = new OnInvitationReceivedListener() {
            @Override
            public void onInvitationReceived(Invitation invitation) {
                Participant invitationInviter = invitation.getInviter();
                if (invitationInviter != null) {
                    invitationInviter.getDisplayName();
                }
            }

            @Override
            public void onInvitationRemoved(String s) {
            }
        };

        // Room update listener and other listener
        mRoomUpdateListener = new RoomUpdateListener() {

            @Override
            public void onRoomCreated(int statusCode, Room room) {
            }

            @Override
            public void onJoinedRoom(int statusCode, Room room) {
            }

            @Override
            public void onLeftRoom(int statusCode, String roomId) {
            }

            @Override
            public void onRoomConnected(int statusCode, Room room) {
            }
        };

        mRoomStatusUpdateListener = new RoomStatusUpdateListener() {

            @Override
            public void onConnectedToRoom(Room room) {
            }

            @Override
            public void onDisconnectedFromRoom(Room room) {
            }

            @Override
            public void onPeerDeclined(Room room, List<String> strings) {
            }

            @Override
            public void onPeerInvitedToRoom(Room room, List<String> strings) {
            }

            @Override
            public void onPeerJoined(Room room, List<String> strings) {
            }

            @Override
            public void onPeerLeft(Room room, List<String> strings) {
            }

            @Override
            public void onP2PConnected(String s) {
            }

            @Override
            public void onP2PDisconnected(String s) {
            }

            @Override
            public void onPeersConnected(Room room, List<String> strings) {
            }

            @Override
            public void onPeersDisconnected(Room room, List<String> strings) {
            }

            @Override
            public void onRoomConnecting(Room room) {
            }

            @Override
            public void onRoomAutoMatching(Room room) {
            }
        };


        mRealTimeMessageReceivedListener = new RealTimeMessageReceivedListener() {

            @Override
            public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
            }
        };

    }

    /**
     * Pausing ends only an Active game, recording EndStop; a match still in setup keeps its state,
     * whereas onStop below overwrites any state.
     */
    public void onPause() {
        if (mGameState.value == PlayGameState.Active.value)
            mGameState = PlayGameState.EndStop;
    }

    public void onStop() {
        mGameState = PlayGameState.EndStop;
    }

    /**
     * Returns an unbuilt builder with the room, message and status listeners attached, so callers
     * can add invitees or auto-match criteria before calling build.
     */
    private RoomConfig.Builder makeBasicRoomConfigBuilder() {
        return RoomConfig.builder(mRoomUpdateListener).setMessageReceivedListener(mRealTimeMessageReceivedListener).setRoomStatusUpdateListener(mRoomStatusUpdateListener);
    }

    /**
     * Both screen helpers cast _context to Activity, so they throw ClassCastException for a
     * non-activity context.
     */
    void keepScreenOn() {
        ((Activity)_context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        ((Activity)_context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // true when connected over wifi or mobile data
    boolean getConnectivityStatus() {
        // A null active network means no connection at all. Otherwise only a connected wifi or
        // mobile network counts, so other network types return false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null)
            return false;
        return (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected())
                || (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnected());
    }

    /**
     * State for one remote player: bitone is a single-bit flag unique among the entries of
     * mParticipantsState, alias is the display name, and timer records creation time on the uptime
     * clock.
     */
    class ParticipantState {
        String pid;
        String alias;
        boolean dosend;
        int headway;
        int istate;
        int random = 0;
        int bitone = 0;
        long timer;

        /**
         * Looks pid up in mParticipants and copies that participant's display name. If the list is
         * null or holds no match, alias keeps its previous value.
         */
        void setDisplayName() {
            if (mParticipants != null) {
                for (Participant p : mParticipants) {
                    if (p.getParticipantId().equals(pid)) {
                        alias = p.getDisplayName();
                        return;
                    }
                }
            }
        }

        ParticipantState(String pid, int headway) {
            this.pid = pid;
            this.headway = headway;
            dosend = false;

            // pick the lowest bit not yet taken by another participant
            int takenBits = 0;
            // Requires mParticipantsState to be non-null. The new entry is not yet in the map, so
            // only other participants' bits count. Example: existing bits 1 and 4 give takenBits
            // 0b101, so the loop finds bit 1 free and assigns bitone 2. If all 32 bits are taken,
            // bitone stays 0.
            for (String v : mParticipantsState.keySet()) {
                ParticipantState state = mParticipantsState.get(v);
                takenBits |= state.bitone;
            }
            for(int i=0; i < 32; i++) {
                if((takenBits & (1<<i)) == 0) {
                    bitone = 1<<i;
                    break;
                }
            }

            // alias is set to Unknown before the lookup so that it remains the fallback when no
            // matching participant is found.
            timer = SystemClock.uptimeMillis();
            alias = "Unknown";
            setDisplayName();
        }


    }

    // little-endian int array to byte array
    byte[] int2byte(int[] src) {
        // Each int becomes four bytes, lowest first, so 0x01020304 is written as 04 03 02 01.
        int srcLength = src.length;
        byte[] dst = new byte[srcLength * 4];
        int j = 0;

        for (int i = 0; i < srcLength; i++) {
            int x = src[i];
            dst[j++] = (byte) (x >>> 0);
            dst[j++] = (byte) (x >>> 8);
            dst[j++] = (byte) (x >>> 16);
            dst[j++] = (byte) (x >>> 24);
        }
        return dst;
    }

    int[] byte2int(byte[] src) {
        int srcLength = src.length;
        int[] dst = new int[srcLength / 4];

        int j = 0;
        for (int i = 0; i < srcLength; i += 4) {
            // Inverse of int2byte. The top byte is left unmasked because shifting it by 24 pushes
            // its sign-extension bits out. The array length must be a multiple of four, or the
            // final partial group indexes past the end and throws ArrayIndexOutOfBoundsException.
            dst[j++] = (src[i + 0] & 0xff) | ((src[i + 1] & 0xff) << 8) | ((src[i + 2] & 0xff) << 16) | (src[i + 3] << 24);
        }
        return dst;
    }

    int[] byte2int(byte[] src, int offset) {
        int srcLength = src.length;
        // Same decoding, starting at offset. The bytes from offset to the end must form whole
        // groups of four; for example, offset 2 on a 10-byte array yields two ints from bytes 2 to
        // 9.
        int[] dst = new int[(srcLength - offset) / 4];

        int j = 0;
        for (int i = offset; i < srcLength; i += 4) {
            dst[j++] = (src[i + 0] & 0xff) | ((src[i + 1] & 0xff) << 8) | ((src[i + 2] & 0xff) << 16) | (src[i + 3] << 24);
        }
        return dst;
    }

    // byte到int的转化
    public static int byte2Int(byte src1,byte src2,byte src3,byte src4) {
        int s1 = src1 & 0xff;
        int s2 = src2 & 0xff;
        int s3 = src3 & 0xff;
        int s4 = src4 & 0xff;
        // Unlike byte2int, this reads big-endian with the first argument highest, so bytes 01 02
        // 03 04 give 0x01020304. Masking each byte to 0..255 first stops a negative byte from
        // setting higher bits. The shifted parts never overlap, so the additions act as OR.
        return   ((s1 << 24) )+((s2 << 16) )+ ((s3 << 8) )+((s4 << 0) ) ;
    }

}
