package com.mirorix.sj.bean;

import java.util.Properties;

/**
 * The SDK params shipped in assets/sj_config.properties, read by key.
 */
public class SJSDKParams {
	private final Properties props;

	public SJSDKParams(Properties props) {
		this.props = props;
	}

	/** The value, or null when the key is not set. */
	public String getString(String key) {
		return props.getProperty(key);
	}

	/** The value as a number, 0 when the key is not set. */
	public int getInt(String key) {
		String value = props.getProperty(key);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	/** True only for "true" (any case). */
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(props.getProperty(key, "").trim());
	}
}
