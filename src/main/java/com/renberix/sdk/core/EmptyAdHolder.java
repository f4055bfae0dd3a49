/*
 * Declares a public class with no fields or methods of its own.
 */
package com.renberix.sdk.core;

public class EmptyAdHolder {
}
