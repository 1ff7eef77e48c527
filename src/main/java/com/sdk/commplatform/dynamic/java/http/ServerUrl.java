package com.sdk.commplatform.dynamic.java.http;

/**
 * Portal server address, set from the SDK config (SDKConfig.loadSystemConfig). Until then the
 * addresses are "https://:" and "http://:", which callers take as not configured.
 */
public class ServerUrl {

    private static String portalONEAddr = "";

    private static String portalONEPort = "";

    private static String portalONEHttpsPort = "";

    public static void setPortalONEAddr(String addr) {
        portalONEAddr = addr;
    }

    public static void setPortalONEPort(String port) {
        portalONEPort = port;
    }

    public static void setPortalONEHttpsPort(String port) {
        portalONEHttpsPort = port;
    }

    public static String getPortalONEHttpsAddr() {
        return "https://" + portalONEAddr + ":" + portalONEHttpsPort;
    }

    public static String getPortalONEHttpAddr() {
        return "http://" + portalONEAddr + ":" + portalONEPort;
    }
}
