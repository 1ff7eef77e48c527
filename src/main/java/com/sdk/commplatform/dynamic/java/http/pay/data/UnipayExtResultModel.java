/*
 * Carries only operDesc, the description text of a reply.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class UnipayExtResultModel {
    public String operDesc;
}
