/*
 * Receives parse events for a SKU-list reply, builds a SkuDetailResultModel from them and reports
 * it to a QuerySkuDetailCallback. onStartTag creates a SkuDetail at each sdkDetail tag, fills it
 * from the tags that follow, and adds it to the list when description is read. When skuList
 * closes, the list replaces the local SKU table unless the server time stamp matches the cached
 * one. Success passes the result on, and each of the three error events reports
 * querySkuDetailFail. One instance serves one reply, because result is created in the constructor
 * and never reset.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.entry.SkuDetail;

import java.io.IOException;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

 /*
 * 根据skuList 查询收费物品详情回调 
 */
class SkuDetailParseCallBack implements IParseRespXmlCallBack{
    
    SkuDetailResultModel result;
    
    /**
     * Stays null until the first sdkDetail tag. A productId, price, priceAmount,
     * priceCurrencyCode, title or description tag arriving before it throws NullPointerException.
     */
    SkuDetail currentSku;
    
    final QuerySkuDetailCallback callback;
    
    final PayHttpAdapter adapter;

    SkuDetailParseCallBack(PayHttpAdapter adapter, QuerySkuDetailCallback callback){
        this.adapter=adapter;
        this.callback=callback;
        result=new SkuDetailResultModel();
    }
    
    // replaces the cached SKU table only when the server time stamp changed
    private void cacheSkuDetails(SkuDetailResultModel result) {
        
        Context context = Commplatform.getmContext();
        String mTimeStamp = SDKSharePreference.getSkuTimeStamp(context);
        
        // An empty cached stamp always forces a refresh. With cached "A1", a reply stamped "A1"
        // returns here; a reply stamped "B2" clears and reloads the table.
        if (!(mTimeStamp.equals("")) && mTimeStamp.equals(result.timeStamp)) {
           return;
        }
        // The table is cleared before inserting, so SKUs missing from the new reply disappear from
        // it.
        ServiceDataTableAdapter.delete(context);
        for(SkuDetail skuDetail:(ArrayList<SkuDetail>) result.skuDetailList){
            ServiceDataTableAdapter.insert(context, skuDetail);
        }
        // The stamp and the country from HttpHeadConfig are saved only after all inserts have run.
        SDKSharePreference.setSkuTimeStamp(context, result.timeStamp);
        SDKSharePreference.setCountry(context, HttpHeadConfig.getX_hw_country());
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
        String currentTagName = parser.getName();
        if ("skuList".equals(currentTagName)) {
            cacheSkuDetails(result);
        }
    }

    @Override
    public void onGetResultCode(int operResultCode) {
       result.operResultCode=operResultCode;
    }

    @Override
    public void onInterfaceError(Object task, KXmlParser parser, int retCode, String code) {
        callback.querySkuDetailFail();
    }

    @Override
    public void onInterfaceSuccess(Object task) {
        callback.querySkuDetailSuccess(result);
    }

    @Override
    public boolean onCommonInterfaceError(Object task, int operResultCode, String operDesc) {
        callback.querySkuDetailFail();
        return true;
    }

    @Override
    public void onParseXmlError() {
        callback.querySkuDetailFail();
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
        String currentTagName = parser.getName();
        if ("operDesc".equals(currentTagName)) {
            result.desc=parser.nextText();
        } else if ("total".equals(currentTagName)) {
            // A blank total is skipped, keeping the model's default. Non-numeric text throws
            // NumberFormatException out of onStartTag.
            String trim = parser.nextText().trim();
            if (trim!=null && !trim.equals("")) {
                result.total=Integer.parseInt(trim);
            }
        } else if ("sdkDetail".equals(currentTagName)) {
            currentSku=new SkuDetail();
        } else if ("productId".equals(currentTagName)) {
            currentSku.productId=parser.nextText();
        }else if ("price".equals(currentTagName)) {
            currentSku.price=parser.nextText();
        }else if ("priceAmount".equals(currentTagName)) {
            // A blank value is skipped; "0.99" parses to 0.99, and non-numeric text throws
            // NumberFormatException.
            String trim = parser.nextText().trim();
            if (trim!=null && !trim.equals("")) {
                currentSku.price_amount=Double.parseDouble(trim);
            }
        }else if ("priceCurrencyCode".equals(currentTagName)) {
            currentSku.price_currency_code=parser.nextText();
        }else if ("title".equals(currentTagName)) {
            currentSku.title=parser.nextText();
        }else if ("description".equals(currentTagName)) {
            currentSku.description=parser.nextText();
            // A SKU is listed only when its description tag is read. An sdkDetail without a
            // description is built but never added, and one with two descriptions is added twice.
            result.skuDetailList.add(currentSku);
        } else if ("timeStamp".equals(currentTagName)) {
            result.timeStamp=parser.nextText();
        }

    }
    
}
