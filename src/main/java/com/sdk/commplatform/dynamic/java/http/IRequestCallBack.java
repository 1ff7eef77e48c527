package com.sdk.commplatform.dynamic.java.http;

/**
 * Base of every request callback handed to an adapter. The adapter calls the transport methods
 * below; the sub-interfaces add the domain results of their action. The transport methods do
 * nothing unless a callback overrides them, so a callback may implement its domain methods only.
 */
public interface IRequestCallBack {

    /**
     * The reply carried a result code other than success.
     * @return true when the error has been handled
     */
    default boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
        // By default the error counts as not handled. A callback that implements only its domain
        // methods therefore leaves a failing result code to the adapter.
        return false;
    }

    /**
     * The server answered with an HTTP status other than 200.
     */
    default void onHttpError(Object request, int httpCode) {
    }

    /**
     * The request could not be sent or no answer was read.
     */
    default void onConnectError(Object request, int errorCode) {
    }

    /**
     * The connection or the read timed out.
     */
    default void onRequestTimeout(Object request) {
    }

    /**
     * The request was canceled before a reply arrived.
     */
    default void onCanceled(Object request) {
    }
}
