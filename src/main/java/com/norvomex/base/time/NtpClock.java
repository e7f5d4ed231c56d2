package com.norvomex.base.time;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * An NTP clock.
 */
public class NtpClock {
    /**
     * An NTP packet is 48 bytes, and the server's transmit timestamp starts at byte 40.
     */
    private static final int PACKET_LENGTH = 48;
    private static final int TRANSMIT_TIMESTAMP_OFFSET = 40;

    /**
     * Seconds from the NTP epoch (1900) to the Unix epoch (1970).
     */
    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private static final int NTP_PORT = 123;

    /**
     * Holds the corrected wall-clock time at the moment of sync, not a difference from the local
     * clock.
     */
    private volatile long offset;

    private volatile long syncElapsedRealtime;

    public volatile boolean synced = false;

    private long readUint32(byte[] bytes, int offset) {
        long b1 = bytes[offset] & 0xFF;
        long b2 = bytes[offset + 1] & 0xFF;
        long b3 = bytes[offset + 2] & 0xFF;
        long b4 = bytes[offset + 3] & 0xFF;

        // Big-endian unsigned 32-bit value. It is built in a long so a high byte of 0x80 or more
        // does not turn negative.
        return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
    }

    private long readTimestamp(byte[] bytes, int offset) {
        long seconds = readUint32(bytes, offset);
        long fraction = readUint32(bytes, offset + 4);

        // The fraction is in units of 2^-32 s, so 0x80000000 gives 500 ms. Seconds before 1970
        // give a negative result.
        return ((seconds - NTP_EPOCH_OFFSET) * 1000) + ((fraction * 1000) / (1L << 32));
    }

    /**
     * Writes system time (milliseconds since January 1, 1970)
     * as an NTP time stamp at the given offset in the buffer
     */
    private void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += NTP_EPOCH_OFFSET;

        // seconds
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);

        // fraction
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (fraction);
    }

    /**
     * Get the time of the last time we synced with the server.
     *
     * @return The {@link SystemClock#elapsedRealtime()} of the last sync.
     */
    public long getSyncElapsedRealtime() {
        return syncElapsedRealtime;
    }

    /**
     * Get the round-trip delay in milliseconds of the last sync.
     */
    public long getRoundTripDelay() {
        return roundTripDelay;
    }

    /**
     * Get the synchronized wall clock time at the moment of the last sync.
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Is the clock currently synced with an NTP server?
     */
    public boolean isSynced() {
        return synced;
    }

    private volatile long roundTripDelay;

    /**
     * Synchronize the local NTP clock with a time server.
     *
     * @param server the server to synchronize with
     * @param timeoutMs socket timeout while waiting for the server's reply
     * @return true if the sync completed, otherwise false
     */
    public boolean syncWithServer(String server, int timeoutMs) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);

            InetAddress address = InetAddress.getByName(server);

            byte[] buffer = new byte[PACKET_LENGTH];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // set mode = 3 (client) and version = 3
            buffer[0] = 0x1B;

            // Wall time goes into the request, while elapsedRealtime measures the exchange without
            // jumps in the wall clock.
            final long requestTime = System.currentTimeMillis();
            final long requestTicks = SystemClock.elapsedRealtime();

            writeTimestamp(buffer, TRANSMIT_TIMESTAMP_OFFSET, requestTime);

            socket.send(request);

            // Reuses the request buffer, so the reply overwrites it in place.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseTicks = SystemClock.elapsedRealtime();
            // Derived from monotonic ticks, so a wall-clock change during the exchange cannot skew
            // it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            final long originTime = readTimestamp(buffer, 24);
            final long receiveTime = readTimestamp(buffer, 32);
            final long transmitTime = readTimestamp(buffer, 40);
            // The whole round trip minus the time the server spent between receiving and sending.
            final long rtDelay = (responseTicks - requestTicks) - (transmitTime - receiveTime);

            // Standard NTP offset ((T2 - T1) + (T3 - T4)) / 2.
            final long clockOffset = ((receiveTime - originTime) + (transmitTime - responseTime)) / 2;

            synchronized (this) {
                // Paired with syncElapsedRealtime. getCorrectedTime relies on both describing the
                // same instant.
                offset = responseTime + clockOffset;
                syncElapsedRealtime = responseTicks;
                roundTripDelay = rtDelay;
                synced = true;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Marks the clock as synced to the given wall clock time.
     */
    public synchronized void setSyncedTime(long timeMillis) {
        // Taken as the wall-clock time at this very moment, with no delay correction.
        offset = timeMillis;
        syncElapsedRealtime = SystemClock.elapsedRealtime();
        synced = true;
    }

    /**
     * Get the current time in milliseconds.
     *
     * Based on the synced time plus the time elapsed since the last sync.
     */
    public long getCorrectedTime() {
        final long currentOffset = offset;
        // Example: synced at ticks 1000 with offset 5000, now at ticks 1600, this returns 5600.
        return SystemClock.elapsedRealtime() - syncElapsedRealtime + currentOffset;
    }
}
