package com.renberix.sdk.core;

/**
 * 这个类不做任何实际操作
 */
public final class Placeholder {
}
