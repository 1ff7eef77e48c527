package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * A request model that is posted as an XML body.
 */
public interface XmlInterface
{
    /**
     * Returns the whole body; CheckVersionModel returns one complete root element.
     */
    String toXML();
}
