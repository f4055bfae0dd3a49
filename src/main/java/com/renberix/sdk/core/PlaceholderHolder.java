/*
 * An empty final class with no members.
 */
package com.renberix.sdk.core;

public final class PlaceholderHolder {}
