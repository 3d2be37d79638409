/*
 * Serializable, so a notice can be put into an Intent or Bundle extra.
 */
package com.solralix.onebaby.service;

import java.io.Serializable;

/**
 * 推送通知内容
 */
public class PushNotice implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
}
