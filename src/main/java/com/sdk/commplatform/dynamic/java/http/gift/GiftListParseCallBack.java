package com.sdk.commplatform.dynamic.java.http.gift;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.MyGiftInfo;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a GiftList from the giftDetailInfo entries of a reply, with the same elements as the
 * my-gift reply. Subclasses pass the list or the failure on to their callback type. Its fields
 * carry state between events, so each reply needs a fresh instance.
 */
abstract class GiftListParseCallBack implements IParseRespXmlCallBack {
    /**
     * A reply with no giftDetailInfo still succeeds, with an empty list rather than null.
     */
    GiftList result;
    MyGiftInfo giftInfo;
    List<String> privilegeIds;

    GiftListParseCallBack() {
        result = new GiftList();
        result.giftList = new ArrayList<MyGiftInfo>();
    }

    abstract void onGiftListSuccess(GiftList giftList);

    abstract void onGiftListFailed();

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
        // Field elements must sit inside a giftDetailInfo, because giftInfo and privilegeIds are
        // set only when one opens.
        String name = parser.getName();
        if ("giftDetailInfo".equals(name)) {
            giftInfo = new MyGiftInfo();
            // A new list per entry keeps privilege IDs from one gift from carrying over to the
            // next.
            privilegeIds = new ArrayList<String>();
        } else if ("giftID".equals(name)) {
            giftInfo.giftId = parser.nextText();
        } else if ("giftName".equals(name)) {
            giftInfo.giftName = parser.nextText();
        } else if ("giftType".equals(name)) {
            // Blank text leaves type at its default; other non-numeric text throws
            // NumberFormatException, which the parse reports as a parse error.
            String text = parser.nextText();
            if (text != null && !text.equals("")) {
                giftInfo.type = Integer.parseInt(text);
            }
        } else if ("validTime".equals(name)) {
            giftInfo.validTime = parser.nextText();
        } else if ("expireTime".equals(name)) {
            giftInfo.expireTime = parser.nextText();
        } else if ("applyPercent".equals(name)) {
            giftInfo.percent = parser.nextText();
        } else if ("giftBriefDesc".equals(name)) {
            giftInfo.briefDesc = parser.nextText();
        } else if ("giftDesc".equals(name)) {
            giftInfo.detailDesc = parser.nextText();
        } else if ("privilegeID".equals(name)) {
            privilegeIds.add(parser.nextText());
        }
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
        if ("giftDetailInfo".equals(parser.getName())) {
            // On close, the collected IDs become propertyId. Two privilegeID elements give a
            // two-item array; none gives an empty array. Entries are added in reply order.
            giftInfo.propertyId = privilegeIds.toArray(new String[privilegeIds.size()]);
            result.giftList.add(giftInfo);
        }
    }

    @Override
    public void onGetResultCode(int resultCode) {
    }

    /**
     * Every failure path calls the same no-argument method, so the result code is dropped.
     */
    @Override
    public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
        onGiftListFailed();
        return true;
    }

    @Override
    public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
        onGiftListFailed();
    }

    @Override
    public void onInterfaceSuccess(Object request) {
        onGiftListSuccess(result);
    }

    @Override
    public void onParseXmlError() {
        onGiftListFailed();
    }
}
