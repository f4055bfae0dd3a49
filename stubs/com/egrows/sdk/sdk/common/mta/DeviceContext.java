/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.mta;

import android.location.Location;

/**
 * What the library may know about the device. The base gives nothing away: no ids, no location,
 * no operator; the core's subclass reads the real values where the host allows it.
 */
public class DeviceContext {

    /** True when the host supplies the phone-state ids itself. */
    public boolean isCustomPhoneState() {
        return false;
    }

    public boolean isCustomAndroidId() {
        return false;
    }

    public boolean isCustomOaId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getImei1() {
        return null;
    }

    public String getImei2() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    /** MCC+MNC of the network operator. */
    public String getCarrier() {
        return null;
    }

    public String getCarrierName() {
        return null;
    }

    /** Whether the free and total storage sizes may be read. */
    public boolean allowReadSpaceSize() {
        return true;
    }
}
