package com.lorrilor.gsminformationslibrary.ping;

import java.net.InetAddress;

/**
 * One blocking ping. InetAddress.isReachable sends an ICMP echo when the process may, else it
 * tries a TCP connection to the echo port (7), where a refused connection also counts as reached.
 */
public class PingTools {

    private PingTools() {
    }

    /**
     * Pings the address once on the caller's thread, timed with System.nanoTime. A timeout, a null
     * address or an exception gives a result whose hasError() is true.
     */
    public static PingResult doPing(InetAddress address, int timeOutMillis) {
        PingResult result = new PingResult(address);
        if (address == null) {
            result.error = "No address";
            return result;
        }
        try {
            long start = System.nanoTime();
            result.isReachable = address.isReachable(timeOutMillis);
            result.timeTaken = (System.nanoTime() - start) / 1000000f;
            if (!result.isReachable) {
                result.error = "Timed Out";
            }
        } catch (Exception e) {
            // IOException from the network, IllegalArgumentException for a negative timeout
            result.isReachable = false;
            result.error = e.toString();
        }
        return result;
    }
}
