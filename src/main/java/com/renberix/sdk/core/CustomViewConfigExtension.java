/*
 * Declares no members of its own; it only extends AdListener.
 */
package com.renberix.sdk.core;

public interface CustomViewConfigExtension extends AdListener {
}
