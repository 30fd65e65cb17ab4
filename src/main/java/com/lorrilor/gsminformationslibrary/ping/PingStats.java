package com.lorrilor.gsminformationslibrary.ping;

import java.net.InetAddress;

/**
 * Summary of a run of pings, handed to Ping.PingListener.onFinished. Times are in milliseconds;
 * min and max are -1 when no ping got a reply.
 */
public class PingStats {
    private final InetAddress address;
    private final long noPings;
    private final long packetsLost;
    private final float totalTimeTaken;
    private final float minTimeTaken;
    private final float maxTimeTaken;

    public PingStats(InetAddress address, long noPings, long packetsLost, float totalTimeTaken,
                     float minTimeTaken, float maxTimeTaken) {
        this.address = address;
        this.noPings = noPings;
        this.packetsLost = packetsLost;
        this.totalTimeTaken = totalTimeTaken;
        this.minTimeTaken = minTimeTaken;
        this.maxTimeTaken = maxTimeTaken;
    }

    @Override
    public String toString() {
        return "PingStats{address=" + address + ", noPings=" + noPings + ", packetsLost="
                + packetsLost + ", totalTimeTaken=" + totalTimeTaken + ", minTimeTaken="
                + minTimeTaken + ", maxTimeTaken=" + maxTimeTaken + "}";
    }
}
