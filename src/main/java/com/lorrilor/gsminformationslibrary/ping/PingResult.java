package com.lorrilor.gsminformationslibrary.ping;

import java.net.InetAddress;

/**
 * The result of one ping, filled in by PingTools. timeTaken is in milliseconds and is only
 * meaningful when hasError() is false.
 */
public class PingResult {
    public final InetAddress address;
    public boolean isReachable = false;
    public String error = null;
    public float timeTaken;

    PingResult(InetAddress address) {
        this.address = address;
    }

    /**
     * True when the address was not reached or the ping threw.
     */
    public boolean hasError() {
        return error != null || !isReachable;
    }

    public float getTimeTaken() {
        return timeTaken;
    }
}
