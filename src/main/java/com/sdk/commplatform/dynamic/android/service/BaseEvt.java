package com.sdk.commplatform.dynamic.android.service;

/**
 * Event of a reply handed to a ClientListener.
 */
public class BaseEvt {
}
