/*
 * Single-method callback that HIOSDK asks whether the device supports OAID lookup.
 */
package com.velretia.sdk.common.modle;

/**
 * Given to HIOSDK.init; asked for the device OAID (true when the device supports it).
 */
public interface OaidSupport {
    boolean isSupport();
}
