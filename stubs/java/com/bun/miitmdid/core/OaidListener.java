// Stand-in for the OAID library's result listener (com.bun.miitmdid): receives the device's OAID.
package com.bun.miitmdid.core;

/**
 * Receives the OAID that OaidHelper found for the device.
 */
public interface OaidListener {
	void onOaid(String oaid);
}
