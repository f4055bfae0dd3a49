package com.renberix.sdk.core.api;

/**
 * Privacy settings the app changes. Each setter with a report flag also reports the change when
 * the flag is true.
 */
public interface IPrivacyData {

    boolean isAdult();

    void setAdult(boolean adult, boolean report);

    /** The COPPA age restriction status. */
    int getAgeRestricted();

    void setAge_restricted(int ageRestricted, boolean report);

    int getUserAge();

    void setUserAge(int userAge, boolean report);

    void setCCPAStatus(int ccpaStatus, boolean report);

    boolean isPersonalizedAdvertisingOn();

    void setPersonalizedAdvertisingOn(boolean on, boolean report);

    void setGDPRConsentStatus(int consentStatus, boolean report);

    void reportGdprConsent();
}
