/*
 * Writes each analytics event as an info log line under the tag "analytics".
 */
package com.solralix.onebaby.base;

import com.solralix.onebaby.common.LogUtils;

/**
 * 统计事件。The analytics service is not reached here: events are recorded through LogUtils.
 */
public class AnalyticsUtil {

	public static void logEvent(String event) {
		LogUtils.logInfo("analytics", event);
	}
}
