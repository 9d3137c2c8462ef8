/* Stand-in for Google Play Games' room configuration: only the builder, keeping its listeners. */
package com.google.android.gms.games.multiplayer.realtime;

public final class RoomConfig {
    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    /**
     * Unlike the Play Games builder, this one has no build(), so it never yields a RoomConfig.
     */
    public static final class Builder {
        final RoomUpdateListener roomUpdateListener;
        RealTimeMessageReceivedListener messageReceivedListener;
        RoomStatusUpdateListener roomStatusUpdateListener;

        Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            roomStatusUpdateListener = listener;
            return this;
        }
    }
}
