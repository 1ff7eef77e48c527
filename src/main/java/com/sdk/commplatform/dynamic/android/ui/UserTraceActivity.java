/*
 * Screen that lets the user switch a background tracing service on or off and long-press to copy
 * the device identifier it shows. Window, service, clipboard and preference calls go through that,
 * which setProxy assigns, and layouts and the toast string come from dynamicContext. onCreate
 * loads the saved trace flag and the identifier, builds the views and then wires the listeners.
 * The start and confirm buttons start or stop the service by class name and write the flag back to
 * shared preferences, so the state outlives the screen. A rotation in the foreground reinflates
 * the matching layout and redoes view setup and listener binding.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class UserTraceActivity extends BasicActivity {

	private static final String logTag = "UserTraceActivity";

	/**
	 * Class name of the tracing service; the start and stop intents below spell out the same name.
	 */
	protected static final String userTraceService = "com.sdk.commplatform.dynamic.android.service.UserTraceService";

	private ImageView backIcon; // 返回按钮
	private ImageView traceIcon; // 用户跟踪按钮

	Button startButton; // 开始用户跟踪按钮

	private EditText deviceIdText; // 显示设备ID的编辑框
	private Button confirmButton; // 停止用户跟踪的按钮
	private Button cancelButton; // 取消用户跟踪的按钮
	RelativeLayout traceLayout; // 显示deviceId部分

	/**
	 * Set true by onPause and onStop and false by onResume; while it is true,
	 * onConfigurationChanged ignores orientation changes, so the layout is not rebuilt for a
	 * screen that is not in the foreground.
	 */
	private boolean isBack = false;
	/**
	 * Loaded from shared preferences in initData and saved again on start and confirm; it picks
	 * which of the two views is shown.
	 */
	private boolean isTrace = false; // 是否进行了用户跟踪


	/**
	 * Stays empty until initData fills it from the HTTP header config, so initView must run after
	 * initData or the box shows no text.
	 */
	String deviceIdentifier = ""; // 设备ID

	/**
	 * Looks up widgets in the current content view, so it must follow setContentView; every
	 * rotation calls it again and replaces the held references with the new layout's widgets.
	 */
	private void initView() {
		// 初始化页面中的各种元素初始化（图片、按钮、编辑框等），根据用户跟踪的状态不同来进行相对应
		backIcon = (ImageView) findViewById(1862795294);
		traceIcon = (ImageView) findViewById(1862795295);

		startButton = (Button) findViewById(1862795297);

		deviceIdText = (EditText) findViewById(1862795299);
		// 首先将该编辑框设置成不可用，即不可编辑而且不可点击
		deviceIdText.setFocusable(false);
		deviceIdText.setClickable(false);
		// 设置成长按可点击，复制该编辑框的deviceId
		deviceIdText.setLongClickable(true);
		// The long-click copy reads this same field, so the copied text always matches what is
		// shown.
		deviceIdText.setText(deviceIdentifier);

		confirmButton = (Button) findViewById(1862795300);
		cancelButton = (Button) findViewById(1862795301);

		// 布局文件
		traceLayout = (RelativeLayout) findViewById(1862795298);

		Logger.d(logTag, "initView isTrace = " + isTrace);

		// 首先判断用户跟踪的状态
		if (isTrace) {
			// 如果已经进行了用户跟踪处理，则需要禁用开始跟踪按钮，并且设置显示布局为可视
			traceLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		} else {
			traceLayout.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * savedInstanceState is not read; a recreated screen gets its state only from preferences and
	 * the header config.
	 */
	private void initData(Bundle savedInstanceState) {
		// 读取数据，主要是是否进行了用户跟踪处理，通过读取SharedPreference来获取
		isTrace = SDKSharePreference.getIsTrace(that);
		Logger.d(logTag, "initData isTrace = " + isTrace);

		// 设置设备ID
		deviceIdentifier = HttpHeadConfig.getX_hw_dev_identifier();
	}

	private void bindListeners() {
		// 注册所用的响应事件
		deviceIdText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 设备ID项是长按复制
				ClipboardManager clipboardManager = (ClipboardManager) that
						.getSystemService(Context.CLIPBOARD_SERVICE);

				clipboardManager.setText(deviceIdentifier);

				// copy deviceid into clipboard successful
				PlatformTools.showToast(that, dynamicContext.getString(1862664238));

				// Returning false reports the long click as not consumed.
				return false;
			}
		});

		// 返回按钮的事件调用
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 用户跟踪的开关按钮
		traceIcon.setOnClickListener(new View.OnClickListener() {

			// Re-applies the view state for the current isTrace value without changing it, the
			// same branch initView uses.
			@Override
			public void onClick(View v) {
				// 首先需要判断是否已经进行了用户跟踪的处理
				if (isTrace) {
					// 如果已经进行了用户跟踪处理，则需要禁用开始跟踪按钮，并且设置显示布局为可视
					traceLayout.setVisibility(View.VISIBLE);
					startButton.setVisibility(View.GONE);
				} else {
					traceLayout.setVisibility(View.GONE);
					startButton.setVisibility(View.VISIBLE);
				}
			}
		});

		// 开始用户跟踪的按钮
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 配置开始跟踪按钮的相应
				// 如果开始跟踪则不显示开始页面，设定为停止状态，并且还要开始跟踪（启动定时服务，设置标志位）
				traceLayout.setVisibility(View.VISIBLE);
				// The views switch first, then the service starts, then the flag is set and saved
				// so the next visit opens in the tracing state.
				startButton.setVisibility(View.GONE);

				// 启动跟踪服务
				Intent intent = new Intent();
				// The service is addressed by class name in the context returned by PlatformTools,
				// not by a class reference.
				intent.setClassName(PlatformTools.getApplicationContext(that), "com.sdk.commplatform.dynamic.android.service.UserTraceService");
				Logger.d(logTag, "start trace service");

				that.startService(intent);
				Logger.d(logTag, "start trace service");


				// 设置跟踪的标识
				isTrace = true;
				// A started service keeps running after this screen finishes, so the saved flag is
				// what tells initData on the next visit that tracing is on.
				SDKSharePreference.setIsTrace(that, isTrace);
			}
		});

		// 确认按钮的跟踪
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用户确认停止跟踪时，需要显示开始页面，停止跟踪页可以不显示
				traceLayout.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);

				// 停止用户跟踪服务
				Intent intent = new Intent();
				intent.setClassName(PlatformTools.getApplicationContext(that), "com.sdk.commplatform.dynamic.android.service.UserTraceService");


				// An intent naming the same component matches the service started by the start
				// button.
				that.stopService(intent);
				Logger.d(logTag, "stop trace service");

				// 执行停止跟踪操作后，需要设置标志位
				isTrace = false;
				SDKSharePreference.setIsTrace(that, isTrace);
			}
		});

		// 取消停止用户跟踪的响应
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果用户加入跟踪无法停止，那么显示取消页面
				traceLayout.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);
				// 还需要再特殊获取一下标识，防止用户在进行跟踪显示异常，里面的标识与事实不一致
				isTrace = SDKSharePreference.getIsTrace(that);
			}
		});
	}

	/**
	 * Works only when the orientation differs from mOrientation, so repeated events with the same
	 * orientation do nothing. Example: portrait to landscape inflates the landscape layout,
	 * rebuilds views and listeners, then stores landscape in mOrientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.d(logTag, "newConfig orientation = " + newConfig.orientation);

		if (!isBack) {
			if (mOrientation != newConfig.orientation){
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
					super.setContentView(LayoutInflater.from(dynamicContext).inflate
                            (1862467593, null));
				} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
					super.setContentView(LayoutInflater.from(dynamicContext).inflate
                            (1862467592, null));

				}
				// Listeners are bound again because the new layout holds new widget instances;
				// isTrace keeps its in-memory value and is not reread.
				initView();
				bindListeners();
				mOrientation = newConfig.orientation;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏显示，不要显示标题栏

		that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window feature has to be requested before any content view is set, so this precedes
		// the layout inflation below.
		that.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is chosen by the current orientation, using the same two layouts as
		// onConfigurationChanged.
		if (that.getResources().getConfiguration().orientation == Configuration
				.ORIENTATION_LANDSCAPE) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate
                    (1862467593, null));
		} else if (that.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate
                    (1862467592, null));

        }





		Logger.d(logTag, "onCreate");

		// 首先读取跟踪状态和设备ID
		initData(savedInstanceState);

		// 进行所需控件的初始化，用户跟踪过程中的不同状态所需的页面显示不一样
		initView();

		// Listeners bind last because they use the widget fields set by initView, which in turn
		// shows the values initData loaded.
		bindListeners();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes the proxy activity; every key returns false, reporting the
		// event as not handled.
		Logger.d(logTag, "onKeyDown keyCode = " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			that.finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isBack = true;
		Logger.d(logTag, "onPause isBack = " + isBack);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isBack = false;
		Logger.d(logTag, "onResume isBack = " + isBack);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isBack = true;
		Logger.d(logTag, "onStop isBack = " + isBack);
	}

	/**
	 * onCreate reads this context to inflate both layouts, and the long-click toast reads its
	 * string from it.
	 */
	@Override
	public void setDynamicContext(Context context) {
		Logger.d(logTag, "setDynamicContext");
		dynamicContext = context;
	}

	/**
	 * Points that at the proxy activity used by onCreate and the listeners; dexPath is only
	 * stored.
	 */
	@Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Logger.d(logTag, "setProxy: proxyActivity= " + proxyActivity
				+ ", dexPath= " + dexPath);
		mProxyActivity = proxyActivity;
		that = mProxyActivity;
		mDexPath = dexPath;
	}

}
