/*
 * contain scans the array linearly with equals; a null value gives false, while a null array or a
 * null element throws NullPointerException.
 */
package com.mirorix.sj.utils;

/**
 * Small helpers of the SJ layer.
 */
public class Util {
	/**
	 * True when the array holds the value.
	 */
	public static boolean contain(String[] values, String value) {
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
