/*
 * Pairs a salon id with its list of beacons. The constructor stores both arguments as given, and
 * the getters hand back those same references, so changes to the returned list show up here too.
 */
package com.fenvarix.panicosalon.pojos;

import java.util.ArrayList;

public class BeaconData {

    String salonId;
    ArrayList<SalonBeacon> salonBeaconArrayList;

    public BeaconData(String salonId, ArrayList<SalonBeacon> salonBeaconArrayList) {
        this.salonId = salonId;
        this.salonBeaconArrayList = salonBeaconArrayList;
    }

    public String getSalonId() {
        return salonId;
    }

    public ArrayList<SalonBeacon> getSalonBeaconArrayList() {
        return salonBeaconArrayList;
    }
}
