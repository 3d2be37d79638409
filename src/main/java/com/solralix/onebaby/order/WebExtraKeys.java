/*
 * URL_KEY and TITLE_KEY alias URL and TITLE, so either name reads the same extra.
 */
package com.solralix.onebaby.order;

/**
 * 网页参数的键，与WebFragment读取的键相同
 */
public class WebExtraKeys {
	public static final String URL = "goToUrl";
	public static final String TITLE = "title";
	public static final String URL_KEY = URL;
	public static final String TITLE_KEY = TITLE;
}
