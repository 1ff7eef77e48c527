package com.sdk.commplatform.dynamic.java.http.pkg.data;

/**
 * Reply of the premium package subscription: the account session it opens and, for some failure
 * codes, the SMS step.
 */
public class SubPremiumPkgResult {
    /**
     * Fields stay null when the reply lacks their element. Texts are kept as received.
     */
    public String token;
    /**
     * Session lifetime in hours, as text.
     */
    public String expire;
    public String msisdn;
    public String userID;
    /**
     * Created here so callers can read sms.accessCode without a null check.
     */
    public Sms sms = new Sms();

    public static class Sms {
        public String accessCode;
    }
}
