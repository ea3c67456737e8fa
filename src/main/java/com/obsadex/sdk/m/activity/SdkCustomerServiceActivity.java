package com.obsadex.sdk.m.activity;

import com.obsadex.sdk.s.core.activity.SdkWebActivity;

/**
 * The customer-service page: shows its "url" extra in a WebView, as SdkWebActivity does.
 */
public class SdkCustomerServiceActivity extends SdkWebActivity {
}
