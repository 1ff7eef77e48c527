package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

/**
 * Body of the version check: the versions of the apps to check.
 */
public class CheckVersionModel implements XmlInterface
{
    /**
     * toXML iterates this with a fail-fast iterator, so changing it during serialization throws
     * ConcurrentModificationException.
     */
    public Vector<VersionModel> vesionVector = new Vector<VersionModel>();
    
    @Override
    public String toXML()
    {
        // Values are written as they are, like the other request bodies.
        StringBuffer str = new StringBuffer();
        str.append("<checkVersionReq>");
        // An empty vector gives only the opening and closing tags.
        for (VersionModel version : vesionVector)
        {
            str.append("<version>");
            // A null field is written as the text "null" by StringBuffer.append.
            str.append("<appID>").append(version.appID).append("</appID>");
            str.append("<versionCode>").append(version.versionCode).append("</versionCode>");
            str.append("<packageName>").append(version.packageName).append("</packageName>");
            str.append("</version>");
        }
        str.append("</checkVersionReq>");
        return str.toString();
    }
}
