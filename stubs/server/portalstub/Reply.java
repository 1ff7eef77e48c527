// Stand-in for the platform server: part of the test server in stubs/server, not the real one.
package portalstub;

/**
 * An XML reply as the SDK's parsers read it: the result code and its description first, then the
 * fields, each element holding text only unless it is a container.
 */
final class Reply {

    /** Result codes of this server; 0 is success, everything else goes to the SDK's failure paths. */
    static final int OK = 0;
    /** Unknown application, or a wrong app key (the SDK maps it to init error -2001). */
    static final int APP_UNKNOWN = 20001;
    /** Licence check of validateApp: the stand-in never confirms a licence. */
    static final int APP_NOT_LICENSED = 20003;
    /** Session token missing, unknown or expired ("session invalid" in the SDK's log). */
    static final int SESSION_INVALID = 9677;
    /** Wrong account or password. */
    static final int LOGIN_REFUSED = 20602;
    /** Auth token of init missing, unknown or expired. */
    static final int AUTH_TOKEN_INVALID = 9996;
    /** createPay / rptPayResult secret built with an old nonce: the reply carries the new one. */
    static final int NONCE_STALE = 9997;
    /** Not bought / not subscribed (the SDK reads it as "status 0"). */
    static final int NOT_SUBSCRIBED = 9995;
    /** subPremiumPkg: the product can't be charged here (the SDK maps it to -13). */
    static final int CHARGE_REFUSED = 9926;
    /** subPremiumPkg without a session: log in first (9925 without an access code). */
    static final int LOGIN_FIRST = 9925;
    /** subGift outcomes, as agreed with GiftHttpAdapter. */
    static final int GIFT_NOT_VIP = 9920;
    static final int GIFT_REPEATED = 9921;
    static final int GIFT_USED_OUT = 9922;
    /** Anything else the request got wrong (unknown order, missing value, ...). */
    static final int FAILED = 9999;

    private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");

    private Reply(int code, String desc) {
        add("operResultCode", code).add("operDesc", desc);
    }

    static Reply ok() {
        return new Reply(OK, "success");
    }

    static Reply error(int code, String desc) {
        return new Reply(code, desc);
    }

    /** One text element; null goes out empty. */
    Reply add(String name, Object value) {
        xml.append('<').append(name).append('>');
        if (value != null) {
            xml.append(escape(String.valueOf(value)));
        }
        xml.append("</").append(name).append('>');
        return this;
    }

    Reply open(String name) {
        xml.append('<').append(name).append('>');
        return this;
    }

    Reply close(String name) {
        xml.append("</").append(name).append('>');
        return this;
    }

    String text() {
        return xml.toString() + "</response>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
