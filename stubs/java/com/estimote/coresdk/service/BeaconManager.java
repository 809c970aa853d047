/*
 * Stand-in for the Estimote SDK's BeaconManager (a BLE device SDK, not served). There is no radio
 * here, so ranging finds nothing.
 */
package com.estimote.coresdk.service;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;

public class BeaconManager {

    public void startRanging(BeaconRegion region) {
    }
}
