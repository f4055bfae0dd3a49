package com.renberix.sdk.core.api;

/**
 * The host that loaded the core plug-in. Request codes: 513 ad provider, 515 is the context inside
 * the plug-in, 516 wrap a context, 517 app id, 518 SDK version, 519 package name, 520 start a
 * plug-in activity, 521 inflate a view from the plug-in's resources.
 */
public interface IHost {

    Object v(int code, Object... args);
}
