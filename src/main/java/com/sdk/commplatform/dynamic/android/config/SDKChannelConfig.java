/*
 * Holds the SDK's channel configuration as one shared instance. It also loads a list of product
 * price details. Both come from a file under external storage when one exists, otherwise from a
 * bundled raw resource. loadSystemConfig reads the channel text and hands it to JniUtilsWrapper
 * and JniGetConfigAdapter for decoding and parsing. It then copies the resulting model into
 * instance fields, which the getters expose and the setters can overwrite. loadPriceTimer is
 * static: it decrypts a hex AES payload into XML and pulls SkuDetail objects out of it, while
 * byteToFile writes a byte array to a path under a file lock.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.config.JniGetConfigAdapter;
import com.sdk.commplatform.dynamic.java.http.config.data.ChannelConfigModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.SkuDetail;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SDKChannelConfig {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * reads and writes the same field values.
	 */
	private static SDKChannelConfig sInstance = new SDKChannelConfig();

	private static final String LOG_TAG = "SDKChannelConfig";
	/**
	 * Both paths are fixed once, at class initialization, from the external storage directory at
	 * that moment; a file at either path takes priority over the matching bundled raw resource.
	 */
	public static final String EXTERNAL_CHANNEL_PATH = Environment.getExternalStorageDirectory() + "/GameSDK/channel.txt";
	public static final String EXTERNAL_PT_PATH = Environment.getExternalStorageDirectory() + "/GameSDK/pt.txt";
	/**
	 * These defaults hold until loadSystemConfig runs; several fields keep them when the loaded
	 * model leaves the matching entry null.
	 */
	private String channel = "";
	private String subProjectId = "";
	private String appId = "";
	private String appKey = "";
	private int appType = 1;
	private String shellType = "1";
	private String currentSdkStaticVersion = "";
	
	private String mmSdkVersion="";
	private String providerList="";
	private String featureList="";
	private String mmChannel = "";
	private String keyHash = "";
	private String hwidKHash="";
    private String storePackageName="";
    private String clientURL="";
    /**
     * Public, and set only by loadSystemConfig when the model carries a value, so it stays null
     * until then.
     */
    public String eDataAppKey;
	
	/**  
	 * 把byte[]转换成文件  
	 */  
	public static File byteToFile(byte[] bytes, String filePath) {   
	    // Returns the File on success, or null when the parent directory can't be created or an
	    // IOException occurs; the lock and both streams are released in finally either way.
	    FileOutputStream fos = null;
	    FileLock fileLock = null;
	    BufferedOutputStream bos = null;   
	    File file = null;   
	    try {   
	        file = new File(filePath);   
	        // Parent directories are created only for a file that doesn't exist yet; a failing
	        // mkdirs returns null before any stream is opened.
	        if(!file.exists()){
	            File parentFile = file.getParentFile();
	            if(parentFile != null && !parentFile.exists()){
	                if(!parentFile.mkdirs()){
	                	file = null;
                        return null;
	                }  
	            }   
	        }
			// Opening the stream truncates an existing file to zero length before the lock is
			// tried.
			fos = new FileOutputStream(file);
			// tryLock doesn't wait: if another program holds a lock on the file it returns null,
			// the write is skipped, and the now empty file is still returned.
			fileLock = fos.getChannel().tryLock();
			if( fileLock != null ){
    	        bos = new BufferedOutputStream(fos);   
    	        bos.write(bytes);
			}else{
				bos = null;
			}
	    } catch (IOException e) {
			// After a failed write the file is deleted so no partial output stays behind, and
			// failure is reported as null.
			if( !file.delete() ){
				Logger.d(LOG_TAG, "file delete error");
			}
			Logger.e(LOG_TAG, "byteToFile e = " + e.getMessage());
			file = null;
	    } finally {   
	        if(fileLock != null){
	        	try {
					fileLock.release();
				} catch (IOException e) {
					Logger.e(LOG_TAG,"fileLock.release() error");
				}
	        }
			// Closing bos flushes its buffer into fos; fos is closed separately because bos stays
			// null when the lock wasn't obtained.
			FileUtils.closeStream(bos);
			FileUtils.closeStream(fos);
	    }
	    return file;
	}
	
	public static SDKChannelConfig getInstance() {

		return sInstance;
	}
	
	/**
	 * Returns a list of SkuDetail built from the price XML, an empty list when the XML has no
	 * complete sdkDetail element, or null when context is null or reading, decrypting or parsing
	 * throws a checked exception.
	 */
	public static List loadPriceTimer(Context context) {
	    List skuList = null;
	    InputStream inputStream=null;
	    if (context != null) {
	    	skuList = new ArrayList();
	    	XmlPullParser parser = Xml.newPullParser();
	    	File file = new File(EXTERNAL_PT_PATH);
	    	String aesXml = null;
	    	try {
	    		
	    		// The external pt.txt wins when present; since inputStream is then non-null, the
	    		// raw resource named pt is read only when the file is absent.
	    		if(file.exists()){
	    			inputStream = new FileInputStream(file);  
	    			// The stream's text is read as hex, turned into bytes and decrypted into an
	    			// XML string with the key from AESKEY.getKey4.
	    			aesXml=AES.aes128decrypt(AES.hexToByte(PlatformTools.inputStream2String(inputStream)), AESKEY.getKey4());
	    		}
	    		if (inputStream == null) 
	    		{
	    			inputStream = context.getResources().openRawResource(
		    				context.getResources().getIdentifier("pt","raw",context.getPackageName()));
	    			aesXml=AES.aes128decrypt(AES.hexToByte(PlatformTools.inputStream2String(inputStream)), AESKEY.getKey4());
				}

				if (aesXml != null)
					parser.setInput(new ByteArrayInputStream(aesXml.getBytes("UTF-8")),"UTF-8"); 
			
				
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				Logger.d(LOG_TAG, "loadPriceTimer is :"+inputStream);
				SkuDetail sku = null;
				int eventType = parser.getEventType();

		    	
				// A start tag sdkDetail opens a new SkuDetail, child tags fill its fields via
				// nextText, and the matching end tag appends it; child tags seen before any
				// sdkDetail are ignored because sku is still null.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("sdkDetail".equals(parser.getName())) {
				            sku = new SkuDetail();
				        } 
						else if ("productId".equals(parser.getName())) {
				            if (sku != null) {
				            	sku.productId = parser.nextText();
				            }
				        } 
						else if ("price".equals(parser.getName())) {
				            if (sku != null) {
				            	sku.price = parser.nextText();
				            }
				        } 
						else if ("priceAmount".equals(parser.getName())) {
				        	if (sku != null){
				        		// Whitespace is trimmed, so " 4.99 " parses to 4.99; an empty
				        		// amount leaves price_amount unchanged, while non-numeric text
				        		// throws NumberFormatException, which none of the catches below
				        		// handle.
				        		String priceAmout = parser.nextText().trim();
				        		if (priceAmout != null && !priceAmout.equals("")) 
			        				sku.price_amount = Double.parseDouble(priceAmout);
				        		
				        	}
				               
				        } 
						else if ("priceCurrencyCode".equals(parser.getName())) {
				            if (sku != null){
				            	sku.price_currency_code = parser.nextText();
				            }
				               
				        } 
						else if ("title".equals(parser.getName())) {
				            if (sku != null){
				            	sku.title = parser.nextText();
				            }
				               
				        } 
						else if ("description".equals(parser.getName())) {
							if (sku != null){
				            	sku.description = parser.nextText();
				            }
				        }
						break;
					case XmlPullParser.END_TAG:  
                        // Each closing sdkDetail adds the current object once; a fresh object is
                        // made only at the next opening sdkDetail tag.
                        if ("sdkDetail".equals(parser.getName())){
                        	if (sku != null)
                        		skuList.add(sku);
                        } 
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
	            
	    	 } catch (XmlPullParserException e) {
	    		 // Each failure drops any partial results and returns null rather than a partly
	    		 // filled list.
	    		 Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
	    		 skuList = null;
	    	 } catch (IOException e) {
	    		 Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
	    		 skuList = null;
	    	 }catch (InvalidKeyException e) {
	     		Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
	     		skuList = null;
	     	 }catch (NoSuchAlgorithmException e) {
		     	Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
		     	skuList = null;
		     }catch (NoSuchPaddingException e) {
		     	Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
		     	skuList = null;
		     }catch (IllegalBlockSizeException e) {
		     	Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
		     	skuList = null;
		     }catch (BadPaddingException e) {
		     	Logger.e(LOG_TAG, "loadPriceTimer e = " + e.getMessage());
		     	skuList = null;
		     } finally {
	    		 // Closes whichever stream was opened, file or raw resource.
	    		 FileUtils.closeStream(inputStream);
	    	 }
	    }
 		return skuList;
	}
	 
	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public int getAppType() {
		return appType;
	}
	
	public String getShellType() {
		return shellType;
	}

	public String getChannel() {
		return channel;
	}

	public String getSubProjectID() {
		return subProjectId;
	}
	
	public String getCurrentSdkStaticVersion(){
		return currentSdkStaticVersion;
	}
	
	public String getMMSDKVersion() {
		return mmSdkVersion;
	}
	
	public String getProviderList() {
		return providerList;
	}
	
	public String getFeatureList() {
		return featureList;
	}

	public String getMMChannel() {
		return mmChannel;
	}

	public String getKeyHash() {
		return keyHash;
	}
	
	public String getHWIDKHash() {
		return hwidKHash;
	}
	
	public String getStorePackageName() {
		return storePackageName;
	}
	
	/**
	 * Returns 0 after copying the parsed channel model into this instance's fields, or -1 when no
	 * input stream is available, the decoded text is empty, or an IOException occurs.
	 */
	public int loadSystemConfig(Context context) {
		InputStream inputStream = null;
		int i = 0;
		String str = null;
		Logger.d(LOG_TAG, "loadSystemConfig model = " + SDKSharePreference.getRunMode(context));
		File  file = new File(EXTERNAL_CHANNEL_PATH);
		try {
			// Same priority as loadPriceTimer: the external channel.txt first, otherwise the raw
			// resource named channel.
			if(file.exists()){
				inputStream = new FileInputStream(file);
			}
			if (null == inputStream) {
				Logger.d(LOG_TAG, "loadSystemChannelConfig R.raw.channel");
				inputStream = context.getResources().openRawResource(
						context.getResources().getIdentifier("channel","raw",context.getPackageName()));
			}
			if (null == inputStream) {
				return -1;
			}
			
			String loadChannelConfig = PlatformTools.inputStream2String(inputStream);
			// The raw text goes through JniUtilsWrapper.loadChannelConfig, and only a non-empty
			// result from it is parsed.
			loadChannelConfig = JniUtilsWrapper.loadChannelConfig(loadChannelConfig);
			if (StringUtil.isEmpty(loadChannelConfig)) {
				return -1;
			}
			
			// Each & is replaced with the entity &amp; before parsing, so a value such as a&b
			// reaches the parser as a&amp;b.
			loadChannelConfig = loadChannelConfig.replaceAll("&", "&amp;");
			ChannelConfigModel channelConfigModel = JniGetConfigAdapter.getInstance().parseChannelConfig(null, loadChannelConfig.getBytes());
			Logger.d(LOG_TAG, "ChannelConfigModel = " + channelConfigModel.toString());
			// channel, appId, appKey, shellType and currentSdkStaticVersion are copied as they are
			// and may become null; the other string fields below are copied only when non-null,
			// otherwise keeping their earlier value.
			channel = channelConfigModel.channel;
			str = channelConfigModel.SubProjectID;
			if (str != null) {
				subProjectId = str;
			}
			appId = channelConfigModel.AppId;
			appKey = channelConfigModel.AppKey;
			str = channelConfigModel.appType;
			// appType keeps its previous value (default 1) for a null or empty entry; a
			// non-numeric entry throws NumberFormatException, which the IOException catch doesn't
			// handle.
			if(str!=null&&!str.equals("")){
				appType = Integer.valueOf(str);
			}
			shellType = channelConfigModel.shellType;
			Logger.d(LOG_TAG, "appType = " + appType);
			currentSdkStaticVersion = channelConfigModel.CurrentSdkStaticVersion;
			if(channelConfigModel.MMSDKVersion!=null){
				mmSdkVersion = channelConfigModel.MMSDKVersion;
			}
			if(channelConfigModel.ProviderList!=null){
				providerList = channelConfigModel.ProviderList;
			}
			if(channelConfigModel.FeatureList!=null){
				featureList = channelConfigModel.FeatureList;
			}
			if(channelConfigModel.MMChannel!=null){
				mmChannel =channelConfigModel.MMChannel;
			}
			if(channelConfigModel.ClientURL!=null){
				clientURL=channelConfigModel.ClientURL;
			}
			if(channelConfigModel.KeyHash!=null){
				keyHash=channelConfigModel.KeyHash;
			}
			if(channelConfigModel.HWIDKHash!=null){
				hwidKHash=channelConfigModel.HWIDKHash;
			}
			if(channelConfigModel.StorePackageName!=null){
				storePackageName=channelConfigModel.StorePackageName;
			}
			// The key itself is never logged; only *** or null shows whether a value is held.
			if(channelConfigModel.eDataAppKey!=null){
				eDataAppKey=channelConfigModel.eDataAppKey;
				Logger.d(LOG_TAG, "eDataAppKey  = ***");
			}else{
				Logger.d(LOG_TAG, "eDataAppKey = " + (eDataAppKey != null ? "***" : null));
			}
			i = 0;
		} catch (IOException e) {
			Logger.e(LOG_TAG, "loadSystemConfig e = " + e.getMessage());
			i = -1;
		} finally {
			FileUtils.closeStream(inputStream);
		}
		return i;
	}

	/**
	 * Setters overwrite single fields without checks, and a later loadSystemConfig call overwrites
	 * them again.
	 */
	public void setAppId(String pAppId) {
		appId = pAppId;
	}

	public void setAppKey(String pAppKey) {
		appKey = pAppKey;
	}

	public void setAppType(int pAppType) {
		appType = pAppType;
	}

	public void setChannel(String pChannel) {
		channel = pChannel;
	}

	public void setSubProjectID(String pSubProjectId) {
		subProjectId = pSubProjectId;
	}
	
	public void setCurrentSdkStaticVersion(String pCurrentSdkStaticVersion){
		currentSdkStaticVersion = pCurrentSdkStaticVersion;
	}
	
	public void setMMSDKVersion(String pSDKVersion){
		mmSdkVersion = pSDKVersion;
	}
	
	public void setProviderList(String pProviderList){
		providerList = pProviderList;
	}
	
	public void setFeatureList(String pFeatureList){
		featureList = pFeatureList;
	}

	public void setShellType(String pShellType){
		shellType=pShellType;
	}

	public void setMMChannel(String pMMChannel) {
		mmChannel = pMMChannel;
	}

	public void setKeyHash(String pKeyHash) {
		keyHash = pKeyHash;
	}
	
	public void setHWIDKHash(String pKeyHash) {
		hwidKHash = pKeyHash;
	}
	
	public void setStorePackageName(String pstorePackageName) {
		storePackageName = pstorePackageName;
	}

	/**
	 * clientURL starts as the empty string and changes only through loadSystemConfig, when the
	 * model has a non-null ClientURL, or through setClientURL.
	 */
	public String getClientURL(){
		return clientURL;
	}

	public void setClientURL(String pClientURL){
		clientURL=pClientURL;
	}
}
