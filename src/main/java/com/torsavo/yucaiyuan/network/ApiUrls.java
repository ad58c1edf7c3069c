/*
 * Builds every endpoint once, at class load, by appending a path to BASE_URL; changing the system
 * property after that has no effect on these constants.
 */
package com.torsavo.yucaiyuan.network;

/**
 * The server's endpoints. The base address is the system property "yucaiyuan.api" when set.
 */
public class ApiUrls {

    /**
     * Paths below are appended with no separator, so an overriding property value must end with a
     * slash.
     */
    public static final String BASE_URL = System.getProperty("yucaiyuan.api", "https://api.finance-app.example/");

    public static final String BANNER_LIST = BASE_URL + "banner/list";
    public static final String NOTICE_LIST = BASE_URL + "announcement/list";
    public static final String FINANCE_LIST = BASE_URL + "project/list";
    public static final String ARRANGE_FINANCE_LIST = BASE_URL + "project/marked";
    public static final String USER_INFO = BASE_URL + "user/info";
    public static final String BANK_INFO = BASE_URL + "user/bank";
    public static final String INVEST_RECORD_URL = BASE_URL + "invest/records";
    public static final String RED_ENVELOPE_URL = BASE_URL + "coupon/packets";
    public static final String TICKET_URL = BASE_URL + "coupon/rates";

    public static final String SECURITY_URL = BASE_URL + "h5/security.html";
    public static final String INVITE_FRIENDS_URL = BASE_URL + "h5/invite.html";
    public static final String ABOUT_US_URL = BASE_URL + "h5/about.html";
    /**
     * Holds a %s placeholder, so it must go through String.format with the order id before use,
     * e.g. String.format(CONTRACT_URL, orderId).
     */
    public static final String CONTRACT_URL = BASE_URL + "h5/contract.html?orderId=%s";
}
