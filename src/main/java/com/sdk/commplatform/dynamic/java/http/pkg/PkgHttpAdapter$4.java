/*
 * Builds a MyGiftList from a streamed XML response and hands it to a GetMyGiftCallback. The parser
 * driver calls onStartTag and onEndTag as elements open and close, and these two methods share
 * giftInfo and privilegeIds as the gift being read, along with the accumulated result. A
 * giftDetailInfo start begins a new gift, and its child elements fill fields through nextText. The
 * giftDetailInfo end copies the collected privilege IDs into the gift and appends it. Success
 * delivers result, while each of the three error hooks reports failure instead.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

class PkgHttpAdapter$4 implements IParseRespXmlCallBack {
    MyGiftList result;
    MyGiftInfo giftInfo;
    List privilegeIds;
    /**
     * Running count of giftDetailInfo starts, mirrored into result.totalCount each time, so the
     * total counts gifts that were begun rather than gifts appended.
     */
    int giftCount;
    final PkgHttpAdapter adapter;
    final GetMyGiftCallback callback;
    
    PkgHttpAdapter$4(PkgHttpAdapter adapter, GetMyGiftCallback getMyGiftCallback) {
        super();
        this.result = new MyGiftList();
        this.giftInfo = null;
        this.privilegeIds = null;
        this.giftCount = 0;
        this.adapter = adapter;
        this.callback = getMyGiftCallback;
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object o, final int n, final String s) {
        Logger.e("PkgHttpAdapter", "onCommonInterfaceError");
        this.callback.getMyGiftFailure();
        return true;
    }
    
    @Override
    public void onEndTag(final KXmlParser parser, final String s) {
        // Turns the privilege list into a String array of the same size: three privilegeID
        // elements give a propertyId of length 3, and none gives an empty array. This relies on
        // the matching start tag having set giftInfo and privilegeIds.
        if ("giftDetailInfo".equals(parser.getName())) {
            final MyGiftInfo giftInfo = this.giftInfo;
            final List privilegeIds = this.privilegeIds;
            giftInfo.propertyId = (String[])privilegeIds.toArray(new String[privilegeIds.size()]);
            this.result.giftList.add(this.giftInfo);
        }
    }
    
    @Override
    public void onGetResultCode(final int n) {
    }
    
    @Override
    public void onInterfaceError(final Object o, final KXmlParser kXmlParser, final int n, final String s) {
        Logger.e("PkgHttpAdapter", "onInterfaceError");
        this.callback.getMyGiftFailure();
    }
    
    @Override
    public void onInterfaceSuccess(final Object o) {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        // Passes the same result object that parsing filled in; its giftList is whatever list the
        // last giftSubscriptionList start created.
        this.callback.getMyGiftSuccess(this.result);
    }
    
    @Override
    public void onParseXmlError() {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        this.callback.getMyGiftFailure();
    }
    
    @Override
    public void onStartTag(final KXmlParser parser, final String s) throws XmlPullParserException, IOException {
        // This check sits outside the else-if chain, so it runs on its own. Each
        // giftSubscriptionList start replaces giftList with a new empty list, which drops any
        // gifts added before it.
        if ("giftSubscriptionList".equals(parser.getName())) {
            this.result.giftList = new ArrayList<MyGiftInfo>();
        }
        if ("giftDetailInfo".equals(parser.getName())) {
            this.giftInfo = new MyGiftInfo();
            this.privilegeIds = new ArrayList();
            // Example: after the second giftDetailInfo start, giftCount is 2 and totalCount is 2.
            ++this.giftCount;
            this.result.totalCount = this.giftCount;
        }
        else if ("giftID".equals(parser.getName())) {
            // The branches below assume a giftDetailInfo start has already set giftInfo. nextText
            // reads the element's text and moves the parser to its end tag.
            this.giftInfo.giftId = parser.nextText();
        }
        else if ("giftName".equals(parser.getName())) {
            this.giftInfo.giftName = parser.nextText();
        }
        else if ("giftType".equals(parser.getName())) {
            final String nextText = parser.nextText();
            // Empty or missing text leaves type at its prior value; non-numeric text makes
            // parseInt throw NumberFormatException out of this method.
            if (nextText != null && !nextText.equals("")) {
                this.giftInfo.type = Integer.parseInt(nextText);
            }
        }
        else if ("validTime".equals(parser.getName())) {
            this.giftInfo.validTime = parser.nextText();
        }
        else if ("expireTime".equals(parser.getName())) {
            this.giftInfo.expireTime = parser.nextText();
        }
        else if ("applyPercent".equals(parser.getName())) {
            this.giftInfo.percent = parser.nextText();
        }
        else if ("giftBriefDesc".equals(parser.getName())) {
            this.giftInfo.briefDesc = parser.nextText();
        }
        else if ("giftDesc".equals(parser.getName())) {
            this.giftInfo.detailDesc = parser.nextText();
        }
        else if ("privilegeID".equals(parser.getName())) {
            // Collects each privilegeID of the current gift in document order; the list becomes
            // propertyId when the gift's end tag arrives.
            this.privilegeIds.add(parser.nextText());
        }
    }
}
