/*
 * Adds no members of its own and makes the inherited CommonUtil static helpers available under
 * this package.
 */
package com.obsadex.sdk.module.utils;

import com.obsadex.sdk.framework.utils.CommonUtil;

public class MCommonUtil extends CommonUtil {
}
