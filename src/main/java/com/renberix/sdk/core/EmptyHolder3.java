/*
 * Declares an empty final class with no fields or methods.
 */
package com.renberix.sdk.core;

public final class EmptyHolder3 {

}
