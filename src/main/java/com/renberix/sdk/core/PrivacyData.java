/*
 * Process-wide store for the user's privacy settings: GDPR region and consent, age restriction,
 * user age, CCPA status, the adult flag and the personalized-ads choice. init loads persisted
 * values from the AdSettings preferences and keeps the application context, which the persisting
 * setters then use, so it should run before them. Every setter logs the new value; some also
 * persist it or tell AdCore through notifyPrivacyChanged when the value actually differs. Setters
 * with a report flag commit a GdprPointEntity with ac_type 403 when it is true. Region and consent
 * are static and shared by all instances, while the rest live on the getInstance singleton.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.egrows.sdk.sdk.common.mta.PointEntityGDPR;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.IPrivacyData;

public class PrivacyData implements IPrivacyData {
    /**
     * Static, unlike most settings, so the singleton and any other PrivacyData see one region
     * value; consentStatus below is shared the same way.
     */
    public static boolean gdprRegion;
    public static volatile PrivacyData instance;
    public boolean adult;
    public int ageRestricted = 0;
    public int ccpaStatus = 0;
    public int userAge = 0;
    public boolean personalizedAdvertising;
    public Context context;
    /**
     * Null until the first setPersonalizedAdvertisingOn call, which records the value it was first
     * given.
     */
    public Boolean personalizedAdvertisingInitial;
    public static int consentStatus;

    @Override
    public boolean isAdult() {
        return this.adult;
    }

    @Override
    public boolean isPersonalizedAdvertisingOn() {
        return this.personalizedAdvertising;
    }

    /**
     * True before any setPersonalizedAdvertisingOn call, or when the current value differs from
     * the first one; e.g. set(true) then set(false) gives true, and setting true again gives
     * false.
     */
    public boolean isPersonalizedAdvertisingChanged() {
        return this.personalizedAdvertisingInitial == null || this.personalizedAdvertisingInitial.booleanValue() != this.personalizedAdvertising;
    }

    @Override
    public int getAgeRestricted() {
        return this.ageRestricted;
    }


    public PrivacyData() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads both creating one.
     */
    public static PrivacyData getInstance() {
        if (instance == null) {
            synchronized (PrivacyData.class) {
                if (instance == null) {
                    instance = new PrivacyData();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return this.context;
    }


    /**
     * A null context is ignored and leaves every value as it was; otherwise the application
     * context is stored, not the one passed in.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            SharedPreferences sharedPreferences = AdSettings.getSettings(this.context);
            // Without a stored value the region defaults to false and the others to 0.
            gdprRegion = sharedPreferences.getBoolean("gdpr_region", false);
            // These fallbacks are the fields' current values, so a key that was never written
            // leaves the in-memory value unchanged.
            consentStatus = sharedPreferences.getInt("consent_status", consentStatus);
            ageRestricted = sharedPreferences.getInt("age_restricted_status", ageRestricted);
            userAge = sharedPreferences.getInt("user_age", userAge);
            ccpaStatus = sharedPreferences.getInt("ccpa_status", ccpaStatus);
        }
    }

    public static boolean isGdprRegion() {
        return gdprRegion;
    }

    /**
     * True when consent is 1 or the user is outside the GDPR region; e.g. region false allows any
     * status, while region true with status 0 or 2 does not.
     */
    public static boolean isConsentAllowed() {
        return consentStatus == 1 || !gdprRegion;
    }

    public static int getConsentStatus() {
        return consentStatus;
    }

    public int getUserAge() {
        return this.userAge;
    }

    @Override
    public void setPersonalizedAdvertisingOn(boolean on, boolean report) {
        // Only the first call fixes the initial value, which isPersonalizedAdvertisingChanged
        // compares against.
        if (this.personalizedAdvertisingInitial == null) {
            this.personalizedAdvertisingInitial = on;
        }
        // Compared before the assignment below so AdCore hears only of a real change; since the
        // field starts false, a first call with true notifies. Nothing is persisted by this
        // setter.
        if (this.personalizedAdvertising != on) {
            notifyPrivacyChanged();
        }
        LogFactory.getLogger().d("privacy", () -> "PersonalizedAdvertisingOn " + on);
        this.personalizedAdvertising = on;
        if (report) {
            PointEntityGDPR pointEntity = new GdprPointEntity();
            // The event carries the inverse: "0" when personalized ads are on, "1" when off.
            pointEntity.setIs_unpersonalized(this.personalizedAdvertising ? "0" : "1");
            pointEntity.setAc_type("403");
            pointEntity.setSub_category("personalized");
            pointEntity.setCategory("privacy");
            pointEntity.commit();
        }
    }

    /**
     * Only sets and logs the flag: no change notification and nothing persisted; is_minor is
     * reported as the inverse of adult.
     */
    public void setAdult(boolean isAdult, boolean report) {
        this.adult = isAdult;
        LogFactory.getLogger().d("privacy", () -> "isAdult " + isAdult);
        if (report) {
            PointEntityGDPR pointEntity = new GdprPointEntity();
            pointEntity.setIs_minor(this.adult ? "0" : "1");
            pointEntity.setAc_type("403");
            pointEntity.setSub_category("adult");
            pointEntity.setCategory("privacy");
            pointEntity.commit();
        }
    }


    public void setAge_restricted(int ageRestricted, boolean report) {

        // Checked against the old value before it is overwritten, so AdCore hears only of real
        // changes; the value is then persisted even when unchanged.
        if (this.ageRestricted != ageRestricted) {
            notifyPrivacyChanged();
        }
        LogFactory.getLogger().d("privacy", () -> "age_restricted " + ageRestricted);
        this.ageRestricted = ageRestricted;

        SharedPreferences getSettings = AdSettings.getSettings(this.context);
        SharedPreferences.Editor edit = getSettings.edit();
        edit.putInt("age_restricted_status", this.ageRestricted);
        edit.apply();
        if (report) {
            PointEntityGDPR pointEntity = new GdprPointEntity();
            pointEntity.setAge_restricted(String.valueOf(ageRestricted));
            pointEntity.setAc_type("403");
            pointEntity.setSub_category("coppa");
            pointEntity.setCategory("privacy");
            pointEntity.commit();
        }
    }

    @Override
    public void setGDPRConsentStatus(int consentStatus, boolean report) {
        // PrivacyData.consentStatus is the static field; the bare name is the parameter, which
        // shadows it.
        if (PrivacyData.consentStatus != consentStatus) {
            notifyPrivacyChanged();
        }
        PrivacyData.consentStatus = consentStatus;
        LogFactory.getLogger().d("privacy", () -> "GDPR " + consentStatus);
        SharedPreferences sharedPreferences = AdSettings.getSettings(this.context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("consent_status", consentStatus);
        edit.apply();
        if (report) {
            // Runs after the new status is stored, so the event carries the new value.
            reportGdprConsent();
        }
    }

    /**
     * Persists the age without a change check and never notifies AdCore.
     */
    public void setUserAge(int userAge, boolean report) {
        this.userAge = userAge;
        LogFactory.getLogger().d("privacy", () -> "UserAge " + userAge);
        SharedPreferences sharedPreferences = AdSettings.getSettings(this.context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("user_age", this.userAge);
        edit.apply();
        if (report) {
            PointEntityGDPR pointEntity = new GdprPointEntity();
            pointEntity.setAge(String.valueOf(userAge));
            pointEntity.setAc_type("403");
            pointEntity.setSub_category("age");
            pointEntity.setCategory("privacy");
            pointEntity.commit();
        }
    }


    public void setCCPAStatus(int ccpaStatus, boolean report) {
        if (this.ccpaStatus != ccpaStatus) {
            notifyPrivacyChanged();
        }
        this.ccpaStatus = ccpaStatus;
        LogFactory.getLogger().d("privacy", () -> "CCPA " + ccpaStatus);
        SharedPreferences sharedPreferences = AdSettings.getSettings(this.context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("ccpa_status", this.ccpaStatus);
        edit.apply();
        if (report) {
            PointEntityGDPR pointEntity = new GdprPointEntity();
            pointEntity.setAc_type("403");
            pointEntity.setSub_category("ccpa");
            pointEntity.setCategory("privacy");
            pointEntity.commit();
        }
    }

    @Override
    public void reportGdprConsent() {
        // Reads the static region and consent, so it sends whatever was last set or loaded; the
        // region goes out as "1" or "0".
        PointEntityGDPR pointEntity = new GdprPointEntity();
        pointEntity.setUser_consent(String.valueOf(consentStatus));
        pointEntity.setGdpr_region(gdprRegion ? "1" : "0");
        pointEntity.setSub_category("consent");
        pointEntity.setCategory("gdpr");
        pointEntity.setAc_type("403");
        pointEntity.commit();
    }

    /**
     * Persists before updating memory, then always reports consent: there is no report flag and no
     * change notification here.
     */
    public void setGdprRegion(boolean isGdprRegion) {
        SharedPreferences getSetting = AdSettings.getSettings(this.context);
        SharedPreferences.Editor edit = getSetting.edit();
        edit.putBoolean("gdpr_region", isGdprRegion);
        edit.apply();
        gdprRegion = isGdprRegion;
        LogFactory.getLogger().d("privacy", () -> "GDPRRegion " + isGdprRegion);
        reportGdprConsent();
    }

    /**
     * 通知隐私信息变化
     */
    public final void notifyPrivacyChanged() {
        // Forwards to the AdCore holder's instance; the setters call this only when a value they
        // compare actually differs.
        AdCore.Holder.getInstance().onPrivacyChanged();
    }
}
