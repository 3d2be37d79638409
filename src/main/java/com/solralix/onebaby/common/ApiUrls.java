/*
 * Holds the server endpoint URLs the app calls, grouped by feature (goods issues, orders, tasks,
 * account, devices, users, SMS, addresses and placards), plus file extensions and local directory
 * names. It also holds a few mutable static settings shared by the whole process. Every endpoint
 * is a fixed absolute URL, so callers use it as is or append a path or query. Some endpoints use
 * plain http and others https, and that scheme is part of each constant.
 */
package com.solralix.onebaby.common;

public class ApiUrls {
	
	/**
	 * Goods-issue endpoints: list, create, detail, vote list, stock, the user's own entries and
	 * numbers, lucky checks, old list, text and lucky list.
	 */
	public static final String GOODS_ISSUE_LIST_URL = "http://api.shop.example/goodsissue/list.json";
	public static final String GOODS_ISSUE_CREATE_URL = "http://api.shop.example/goodsissue/issue.json";
	public static final String ORDER_COMMIT_URL = "https://api.shop.example/v/order/commitorder.json";
	public static final String ORDER_PREPARE_URL = "https://api.shop.example/v/order/preorder.json";
    public static final String TASK_CANCEL_URL ="https://api.shop.example/v/task/canceltaskv2.json";
	public static final String ORDER_LIST_URL = "https://api.shop.example/v/order/list.json";
	public static final String ORDER_CONFIRM_RECEIVE_URL = "https://api.shop.example/v/order/confirmreceive.json";
	/**
	 * Unlike most endpoints here, this one and several below carry no ".json" suffix, so callers
	 * append whatever the server expects.
	 */
	public static final String GOODS_ISSUE_DETAIL_URL = "http://api.shop.example/goodsissue/get";
	public static final String GOODS_ISSUE_VOTE_LIST_URL = "http://api.shop.example/goodsissue/votelist.json";
	public static final String GOODS_ISSUE_STOCK_URL = "https://api.shop.example/v/goodsissue/stock";
	public static final String ACCOUNT_BALANCE_URL = "https://api.shop.example/v/account/balance";
	public static final String ACCOUNT_PAY_URL = "https://api.shop.example/v/account/pay";
	public static final String ACCOUNT_RECHARGE_URL = "https://api.shop.example/v/account/recharge";
	public static final String ACCOUNT_PAY_INFO_URL = "https://api.shop.example/v/account/pay/info";
	public static final String MY_NUMBERS_URL = "https://api.shop.example/v/goodsissue/mynumbers";
	public static final String MY_GOODS_ISSUE_URL = "https://api.shop.example/v/goodsissue/my";
	public static final String ACCOUNT_DETAIL_URL = "https://api.shop.example/v/account/detail.json";
	public static final String DEVICE_ADD_URL = "http://api.shop.example/userdevice/add.json";
	public static final String GOODS_ISSUE_IS_LUCKY_URL = "https://api.shop.example/v/goodsissue/islucky";
	public static final String MY_LUCKY_CHECK_URL = "https://api.shop.example/v/goodsissue/ismylucky.json";
	public static final String GOODS_ISSUE_OLD_LIST_URL = "http://api.shop.example/goodsissue/oldlist";
	public static final String GOODS_ISSUE_TEXT_URL = "http://api.shop.example/goodsissue/text";
	public static final String MY_GOODS_ISSUE2_URL = "https://api.shop.example/v/goodsissue/my2";
	public static final String LUCKY_LIST_URL ="https://api.shop.example/v/goodsissue/luckylist";



	public static final String DEFAULT_TEXT_E = "";
	public static final String DEFAULT_TEXT_F = "";
	
	public static final String DEFAULT_TEXT_G = "";
	

	/**
	 * Image file extensions, with the leading dot included so they can be joined straight onto a
	 * base file name.
	 */
	public static final String JPG_EXTENSION = ".jpg";
	public static final String GIF_EXTENSION = ".gif";
	public static final String PNG_EXTENSION = ".png" ;
	public static final String DEFAULT_TEXT_L = "";
	/**
	 * Names of subdirectories that callers place under an app storage root, rather than absolute
	 * paths.
	 */
	public static final String PICASSO_CACHE_DIR = "picasso-cache";
	public static final String TMP_DIR_NAME = "tmp";
	/**
	 * User, SMS, login, address and placard endpoints.
	 */
	public static final String USER_INIT_URL = "http://api.shop.example/user/init.json";
	public static final String SMS_SEND_URL = "http://api.shop.example/message/sendmsm.json";
	public static final String USER_MINE_URL = "https://api.shop.example/v/user/mine.json";
	public static final String USER_UPDATE_URL = "https://api.shop.example/v/user/update.json";
	public static final String MOBILE_LOGIN_URL = "https://api.shop.example/user/mobilelogin.json";
	public static final String ADDRESS_AREAS_URL = "http://api.shop.example/address/areas.json";
	public static final String ADDRESS_LIST_URL = "https://api.shop.example/v/address/list.json";
	public static final String ADDRESS_ADD_URL = "https://api.shop.example/v/address/add.json";
	public static final String ADDRESS_UPDATE_URL = "https://api.shop.example/v/address/update.json";
	public static final String ADDRESS_DELETE_URL = "https://api.shop.example/v/address/delete.json";
	public static final String ADDRESS_DEFAULT_URL = "https://api.shop.example/v/address/default.json";
	public static final String PLACARD_INDEX_URL = "http://api.shop.example/placard/index.json";
	
	
	/**
	 * These settings are not final, so any code may reassign them at runtime, and every reader in
	 * the process then sees the new value.
	 */
	public static String appId = "999";
	public static String channelVersion = "";
	public static String androidUrl = "http://n.assets.example";
	public static int clientType = 11;
	/**
	 * The base URL ends with a slash, so a relative image path is appended directly without adding
	 * a separator.
	 */
	public static String imageHost = "http://img.assets.example/";
	
}
