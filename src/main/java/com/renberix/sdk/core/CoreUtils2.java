/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.renberix.sdk.core;

public final class CoreUtils2 {
}
