/*
 * Marker interface that extends AdListener without declaring any members of its own.
 */
package com.renberix.sdk.core;

public interface ExtendedSource extends AdListener {
}
