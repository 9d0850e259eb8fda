/*
 * Shared constants: numeric result codes, an image directory, a stored-user key, and the server
 * address that the request endpoint is built from.
 */
package com.alvatix.houseabacus.config;

public class AppConfig {

	public static int NO_NETWORK =  2457 ;//无网络
	public static int NO_SERVICE =  2184 ; //无服务
	public static int ERROR_JSON =  1911 ; //json解析错误
	public static int NO_MUST =  1638 ; //必填的为空
	public static int SUCCESS =  0 ; //解析成功
	public static String IMAGEPATH = "/HouseAbacus/images/";
    
    public static String USER_ID = "userid";
	
    /** The setting houseabacus.server points the app at another server. */
    public static String SERVER = System.getProperty("houseabacus.server", "http://203.0.113.10:8080");

    /**
     * Built once when the class loads, so a later change to SERVER does not change URL.
     */
    public static String URL = SERVER + "/hy_homeabacus/client/phone";
}
