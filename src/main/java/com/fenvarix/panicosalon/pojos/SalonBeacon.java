/*
 * Holds one beacon's proximity UUID, major and minor as strings. It has only getters, with no
 * setters and no constructor of its own.
 */
package com.fenvarix.panicosalon.pojos;

public class SalonBeacon {

    String proximityUUID, major, minor;

    public String getProximityUUID() {
        return proximityUUID;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }
}
