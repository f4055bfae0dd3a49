/*
 * An analytics event not tied to an ad. It adds location-switch, mediation and scene fields to the
 * base entity. It also reports the device brand and manufacturer, which ClientMetadata reads fresh
 * at each call instead of storing them.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.mta.PointEntityBase;

/**
 * An SDK-level analytics event (init, scene exposure) with no ad attached.
 */
public class CommonEvent extends PointEntityBase {
    public String location_switch;
    public String is_mediation;
    public String scene_id;

    public void setLocation_switch(String location_switch) {
        this.location_switch = location_switch;
    }

    public void setIs_mediation(String is_mediation) {
        this.is_mediation = is_mediation;
    }

    /**
     * The setter name differs from the snake_case field it writes.
     */
    public void setSceneId(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getBrand() {
        return ClientMetadata.getDeviceBrand();
    }

    public String getVender() {
        return ClientMetadata.getDeviceManufacturer();
    }
}
