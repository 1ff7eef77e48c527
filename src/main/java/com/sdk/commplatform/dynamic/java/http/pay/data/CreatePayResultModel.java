package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Plain holder for the reply to a pay order creation. Every field is public and is set and read
 * directly.
 */
public class CreatePayResultModel {
    /**
     * 0 on success; 9997 asks the client to rebuild the secret with the new nonce and retry.
     */
    public int operResultCode;
    /**
     * Hex of the AES-encrypted next nonce; sent on success and on failure.
     */
    public String nonce;
    /**
     * Hex of the AES-encrypted JSON object with the third-party pay parameters.
     */
    public String thirdParam;
    /**
     * JSON text of the pay result handed back to the game.
     */
    public String cpParam;
}
