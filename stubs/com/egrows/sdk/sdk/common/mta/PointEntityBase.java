/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.mta;

/** An event about an ad placement or a request the SDK made. */
public abstract class PointEntityBase extends PointEntitySuper {
    private String adtype;
    private String placement_id;
    private String load_id;
    private String platform;
    private String scene_id;
    private String scene_desc;
    private String url;
    private String tracking_type;
    private String response;
    private String http_code;
    private String time_spend;
    private String content_type;
    private String content_length;

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public void setScene_desc(String scene_desc) {
        this.scene_desc = scene_desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTracking_type(String tracking_type) {
        this.tracking_type = tracking_type;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setHttp_code(String http_code) {
        this.http_code = http_code;
    }

    public void setTime_spend(String time_spend) {
        this.time_spend = time_spend;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setContent_length(String content_length) {
        this.content_length = content_length;
    }
}
