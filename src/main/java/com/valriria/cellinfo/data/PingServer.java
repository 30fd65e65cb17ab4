package com.valriria.cellinfo.data;

import com.google.gson.annotations.Expose;

import java.util.Objects;

/**
 * A server of the cell_ping_servers config and, in a saved History, its ping result. Only the
 * @Expose fields are read from the config; the ping starts at -1 (none) and -2 marks a failure.
 * Two servers are equal when name and address match, whatever their pings.
 */
public class PingServer {

    @Expose
    private String name;

    @Expose
    private String address;

    @Expose
    private String icon;

    @Expose
    private String color;

    private float ping = -1;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public float getPing() {
        return ping;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PingServer)) {
            return false;
        }
        PingServer other = (PingServer) obj;
        return Objects.equals(name, other.name) && Objects.equals(address, other.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, address);
    }
}
