/*
 * Final class with no members; it declares no constants or state.
 */
package com.renberix.sdk.core;

public final class Constants2 {


}
