package com.sdk.commplatform.dynamic.android.update;

import java.util.Hashtable;

/**
 * Describes one download: source URL, target path, optional post data and headers, and the
 * listener and invoker used to tell tasks apart in the queue.
 */
public class DownLoadTask {

	/**
	 * 下载文件的路径，即地址
	 */
	protected String url;

	/**
	 * 下载文件的保存路径
	 */
	protected String filePath;

	/**
	 * 下载文件时post文本时候的数据
	 */
	protected String data;

	/**
	 * 本地当前已经下载好的大小
	 */
	protected long currentSize = 0;

	/**
	 * 需要下载的数据总大小
	 */
	protected int totalSize = 0;

	/**
	 * 下载文件时设置http携带的头文件
	 */
	protected Hashtable httpHeader;

	/**
	 * 下载文件时候的监听，通过该监听来进行response
	 */
	protected DownLoadListener listener;

	/**
	 * 自定义的对象，表明该下载是由谁发起的，方便区别下载队列中的不同任务
	 */
	protected Object invoker;

	/**
	 * 下载文件时设置的暂停标识
	 */
	public boolean pause;

	/**
	 * 任务是否被取消
	 */
	protected boolean cancel;

	/**
	 * 用于读取数据的下载线程
	 */
	public DownLoadThread thread;

	/**
	 * @param url
	 *            下载地址
	 * @param listener
	 *            下载的回调接口
	 * @param fileName
	 *            下载文件的保存路径
	 * @param currentSize
	 *            当前已经下载的文件大小
	 * @param totalSize
	 *            所需要下载的文件的总大小
	 * @param tag
	 *            标志
	 */
	public DownLoadTask(String url, DownLoadListener listener, String fileName, int currentSize, int totalSize, Object tag) {
		super();
		this.listener = listener;
		// The URL is unescaped once here, so callers pass it XML-escaped and getUrl returns the
		// plain form. A null URL throws.
		this.url = unescapeXml(url);

		filePath = fileName;

		this.invoker = tag;
		this.currentSize = currentSize;
		this.totalSize = totalSize;
	}

	/**
	 * @param url
	 *            下载地址
	 * @param listener
	 *            下载的回调接口
	 * @param data
	 *            下载数据为文本时，所需要的数据
	 * @param fileName
	 *            下载文件的保存路径
	 * @param totalSize
	 *            所需要下载的文件的总大小
	 * @param tag
	 *            标志
	 */
	public DownLoadTask(String url, DownLoadListener listener, String data, String fileName, int totalSize, Object tag) {
		super();
		this.listener = listener;
		this.url = unescapeXml(url);
		this.data = data;

		filePath = fileName;

		this.invoker = tag;
		// currentSize stays 0, so this task starts from the beginning of the file.
		this.totalSize = totalSize;
	}

	private static String unescapeXml(String url) {
		// replaceAll takes a regex, but these patterns contain no special characters. Example:
		// "a?x=1&amp;y=2" becomes "a?x=1&y=2".
		url = url.replaceAll("&amp;", "&");
		url = url.replaceAll("&lt;", "<");
		url = url.replaceAll("&gt;", ">");
		url = url.replaceAll("&quot;", "\"");
		url = url.replaceAll("&apos;", "'");

		return url;
	}

	/**
	 * 为下载文件的http头文件添加所需携带的信息
	 */
	public void addHttpHeader(String key, String value) {
		// Created on first use and stays null when no header is added. Hashtable rejects a null
		// key or value.
		if (httpHeader == null) {
			httpHeader = new Hashtable();
		}
		// 保存设置的头信息
		httpHeader.put(key, value);
	}

	/**
	 * 获取下载文件的地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 获取下载文件的保存路径
	 */
	public String getfilePath() {
		return filePath;
	}
}
