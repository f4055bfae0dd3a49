/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.mta;

/** A privacy event: a consent, age or personalisation setting the app changed. */
public abstract class PointEntityGDPR extends PointEntitySuper {
    private String is_unpersonalized;
    private String is_minor;
    private String age_restricted;
    private String age;
    private String user_consent;
    private String gdpr_region;

    public void setIs_unpersonalized(String is_unpersonalized) {
        this.is_unpersonalized = is_unpersonalized;
    }

    public void setIs_minor(String is_minor) {
        this.is_minor = is_minor;
    }

    public void setAge_restricted(String age_restricted) {
        this.age_restricted = age_restricted;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setUser_consent(String user_consent) {
        this.user_consent = user_consent;
    }

    public void setGdpr_region(String gdpr_region) {
        this.gdpr_region = gdpr_region;
    }
}
