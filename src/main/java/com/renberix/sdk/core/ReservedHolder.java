/*
 * Declares an empty final class with no members or behavior.
 */
package com.renberix.sdk.core;

public final class ReservedHolder {
}
