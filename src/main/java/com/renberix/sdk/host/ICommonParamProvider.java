package com.renberix.sdk.host;

import java.util.Map;

/**
 * Parameters the host adds to every request.
 */
public interface ICommonParamProvider {

    Map<String, String> getCommonParams();

    /** The plug-in version. */
    String getPv();

    /** The app version. */
    String getAv();
}
