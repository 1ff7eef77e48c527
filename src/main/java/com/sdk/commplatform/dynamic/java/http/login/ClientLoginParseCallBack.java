/*
 * Collects the fields of a client login response into a single ClientLoginResultModel as the XML
 * parser reports start tags, then reports to a ClientLoginCallback. The parser drives the flow:
 * onStartTag fills model fields for each recognised tag, onInterfaceSuccess forwards the
 * accumulated model, and the three error methods forward an error code instead. The model is
 * created in the constructor, so a success always carries a non-null model, even when no
 * recognised tag appeared.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

class ClientLoginParseCallBack implements IParseRespXmlCallBack {

    final LoginHttpAdapter adapter;
    final ClientLoginCallback clientLoginCallback;
    /**
     * Each instance holds one model that every start tag writes into. LoginHttpAdapter creates a
     * new instance for each response, so values from an earlier response never carry over.
     */
    ClientLoginResultModel clientLoginResultModel;

    ClientLoginParseCallBack(LoginHttpAdapter loginhttpadapter, ClientLoginCallback clientlogincallback) {
        this.adapter = loginhttpadapter;
        this.clientLoginCallback = clientlogincallback;
        this.clientLoginResultModel = new ClientLoginResultModel();
    }
    
    /**
     * 代表xml包中的某一个标签解析完成
     * @param parser
     * @param name
     */
    @Override
    public void onEndTag(KXmlParser parser, String name) {
    }

    /**
     * 获取XML中的错误码
     * @param resultCode
     */
    @Override
    public void onGetResultCode(int resultCode) {
    }
    
    /**
     * 代表收到请求，但是收到的包是错误的一些情况
     * @param request
     * @param errorCode
     * @param resultDesc
     * @return
     */
    @Override
    public boolean onCommonInterfaceError(Object request, int errorCode, String resultDesc) {
    	// Only the error code is forwarded, and resultDesc is dropped. The true result goes back
    	// to parseRespXml, as in every other parser in LoginHttpAdapter.
    	clientLoginCallback.clientLoginFail(errorCode);
        return true;       
    }

    /**
     * 收到的包是错误的一些情况调用
     * @param request
     * @param parser
     * @param errorCode
     * @param resultDesc
     */
    @Override
    public void onInterfaceError(Object request, KXmlParser parser, int errorCode, String resultDesc) {
    	clientLoginCallback.clientLoginFail(errorCode);
    }
    
    /**
     * 接口调用成功, 返回解析结果
     * @param request
     */
    @Override
    public void onInterfaceSuccess(Object request) {
    	this.clientLoginCallback.clientLoginSuccess(clientLoginResultModel);
    }

    /**
     * 解析xml发生错误
     */
    @Override
    public void onParseXmlError() {
    	// A parse failure has no server code, so the fixed code -1 is reported, the same value the
    	// other parsers in LoginHttpAdapter use.
    	clientLoginCallback.clientLoginFail(-1);
    }
    
    /**
     * 代表解析xml包中的某一个标签开始了
     * @param parser
     * @param name
     */
    @Override
    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
    	// Branches on parser.getName() rather than the name argument. Each nextText() call reads
    	// the element's text and leaves the parser on its end tag. Tags that match no branch are
    	// skipped without reading their text.
    	if ("userID".equals(parser.getName())){
        	this.clientLoginResultModel.userID = parser.nextText();
    	} else if ("token".equals(parser.getName())){
    		this.clientLoginResultModel.token = parser.nextText();
    	} else if ("expires".equals(parser.getName())){
			String expires = parser.nextText();
			// When expires is empty, the model keeps its default value. Otherwise the text must be
			// numeric, for example "3600" becomes 3600. Text such as "abc" makes Integer.parseInt
			// throw NumberFormatException out of onStartTag.
			if (!StringUtil.isEmpty(expires)){
				this.clientLoginResultModel.expires = Integer.parseInt(expires);
			}
		} else if ("msisdn".equals(parser.getName())){
			// This tag and the ones after it write into the nested profile object that the model
			// holds, not into the model itself.
			this.clientLoginResultModel.profile.msisdn = parser.nextText();
		} else if ("nickName".equals(parser.getName())){
			this.clientLoginResultModel.profile.nickName = parser.nextText();
		} else if ("email".equals(parser.getName())){
			this.clientLoginResultModel.profile.email = parser.nextText();
		} else if ("portrait".equals(parser.getName())){
			this.clientLoginResultModel.profile.portrait = parser.nextText();
		} else if ("gender".equals(parser.getName())){
			this.clientLoginResultModel.profile.gender = parser.nextText();
		} else if ("birthday".equals(parser.getName())){
			this.clientLoginResultModel.profile.birthday = parser.nextText();
		} else if ("isVIP".equals(parser.getName())){
			this.clientLoginResultModel.profile.isVIP = parser.nextText();
		} else if ("vipType".equals(parser.getName())){
			this.clientLoginResultModel.profile.vipType = parser.nextText();
		} else if ("payWithPassword".equals(parser.getName())){
			// The payWithPassword tag fills the field named payWithImpsword.
			this.clientLoginResultModel.profile.payWithImpsword = parser.nextText();
		} else if ("vipPkgName".equals(parser.getName())){
			this.clientLoginResultModel.profile.vipPackageName = parser.nextText();
		}
    }

}
