/*
 * Keeps the server base address and every page address derived from it in static fields. setURL is
 * the single place that sets them, so all addresses change together whenever the base changes. The
 * static block runs setURL("") at class load, so every field holds a value from the start.
 */
package com.seltatro.fengdu.net;

import com.seltatro.fengdu.util.EncryptUtils;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * Addresses of the app's server. They all hang off one base address, the one setting that
 * com.teltavia.basecomponet.config.Configs.setURL keeps (saved under the preference url_for_test):
 * XinhualongApplication hands every value saved there to setURL (at start and on each change), so
 * URL and everything built on it follow Configs.setURL. Until an address is set they are empty.
 */
public class Net {

    /** Shows the debug toasts of the upload screens. */
    public static final boolean TEST_TOAST = false;

    /** Base address of the API, ending in "/"; callers append the page, e.g. URL + "shootInfo.html". */
    public static String URL = "";
    /** Base address of the H5 pages, served by the same server. */
    public static String HTML5 = "";

    /**
     * All derived fields are filled only by setURL and read directly by callers, so callers must
     * read them after the base is set to get full addresses.
     */
    public static String USER_PROTOCOL_URL;
    public static String PRIVACY_URL;
    public static String GET_ADVER_DATA;
    public static String MALL_MAIN_INFO;
    public static String MALL_GET_MORE_CATEGORY;
    public static String MALL_GET_CONSUME_LOG;
    public static String MALL_PROMPTLY_CONSUME;
    public static String MALL_CONFIRM_CONSUME;
    public static String MALL_SET_DEFAULT_ADDR;
    public static String MALL_GET_ADDR_LIST;
    public static String MALL_SAVE_ADDR;
    public static String MALL_DELETE_ADDR;

    /** Takes a new base address (a missing final "/" is added) and rebuilds every address on it. */
    public static void setURL(String url) {
        // A null base becomes "". An empty one stays empty. Any other base gets a trailing "/"
        // only if it lacks one, so "abc" and "abc/" both give "abc/".
        URL = url == null || url.isEmpty() || url.endsWith("/") ? (url == null ? "" : url) : url + "/";
        // HTML5 is the same string as URL, so the H5 pages share the base.
        HTML5 = URL;
        // Each address is base plus page path. With the base "abc/", MALL_SAVE_ADDR becomes
        // "abc/mall/saveAddr.html".
        USER_PROTOCOL_URL = HTML5 + "userProtocol.html";
        PRIVACY_URL = HTML5 + "privacy.html";
        GET_ADVER_DATA = URL + "getAdverData.html";
        MALL_MAIN_INFO = URL + "mall/mainInfo.html";
        MALL_GET_MORE_CATEGORY = URL + "mall/moreCategory.html";
        MALL_GET_CONSUME_LOG = URL + "mall/consumeLog.html";
        MALL_PROMPTLY_CONSUME = URL + "mall/promptlyConsume.html";
        MALL_CONFIRM_CONSUME = URL + "mall/confirmConsume.html";
        MALL_SET_DEFAULT_ADDR = URL + "mall/setDefaultAddr.html";
        MALL_GET_ADDR_LIST = URL + "mall/addrList.html";
        MALL_SAVE_ADDR = URL + "mall/saveAddr.html";
        MALL_DELETE_ADDR = URL + "mall/deleteAddr.html";
    }

    static {
        // Runs after the URL and HTML5 initializers above, since static parts run in text order.
        // With an empty base, each derived field is just its page path, for example
        // "mall/addrList.html", and none stays null.
        setURL("");
    }

    /**
     * The login address: the login page with the (sorted) arguments and their signature as its
     * query, as EncryptUtils.getMD5 builds it.
     */
    public static String login(TreeMap<String, String> args) {
        try {
            // The address is built from the current URL, so a login call after a base change uses
            // the new base.
            return EncryptUtils.getInstance().getMD5(args, URL + "login.html");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
