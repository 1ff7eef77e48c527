/*
 * Exit screen that shows up to eight locally stored ads of type 2 in a grid and lets the user
 * either quit or stay. The close button and the first back press both report a cancel and call
 * resumeListener with 0. The exit button reports an exit and calls exitListener with 1. Each of
 * these then finishes the host activity. Both listeners are static and must be set before the
 * screen opens. Tapping an ad either opens its link or, for store-type ads, launches the package
 * named by gstorePackageName.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.List;

public class ExitActivity extends BasicActivity {
    static CallbackListener resumeListener;
    static CallbackListener exitListener;
    /**
     * Ad rows filled by loadAdList; the adapter casts each entry to AdShowModel.
     */
    List adList;
    /**
     * Package launched for store-type ads; it stays null unless 'extra.bundle' supplies it.
     */
    String gstorePackageName;
    static String TAG = "ExitActivity";
    private ImageView closeButton;
    private GridView adGrid;
    private Button exitButton;

    /**
     * Reads gstorePackageName from a nested 'extra.bundle' inside the Bundle passed to onCreate,
     * then loads all type-2 ads from the local ad table. It must run before initViews, because the
     * grid adapter's getCount reads adList.
     */
    private void loadAdList(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState != null ? savedInstanceState.getBundle("extra.bundle") : null;
        if (bundle != null) {
            this.gstorePackageName = bundle.getString("gstorePackageName");
        }

        Logger.d(TAG, "gstorePackageName=" + this.gstorePackageName);
        this.adList = AdPicTableAdapter.queryByAdType(this.that, 2);
        Logger.d(TAG, "adList.size=" + this.adList.size());
    }

    private void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.close_button);
        this.adGrid = (GridView) findViewById(R.id.exit_ads_grid);
        this.adGrid.setAdapter(new GridViewAdapter(this));
        this.exitButton = (Button) findViewById(R.id.exit_button);
    }

    private void setListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataReportUtils.submitButtonEvent("exit_btn_close");
                RecordDataUtil.reportData(ExitActivity.this.that, null, "Commplatform.exit cancel", null, null);
                if (ExitActivity.resumeListener != null) {
                    ExitActivity.resumeListener.callback(0, null);
                }

                ExitActivity.this.that.finish();
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataReportUtils.submitButtonEvent("exit_btn_exit");
                RecordDataUtil.reportData(ExitActivity.this.that, null, "Commplatform.exit exit", null, null);
                if (ExitActivity.exitListener != null) {
                    ExitActivity.exitListener.callback(1, null);
                }

                ExitActivity.this.that.finish();
            }
        });
    }

    public static void setExitListener(CallbackListener listener) {
        exitListener = listener;
    }

    public static void setResumeListener(CallbackListener listener) {
        resumeListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate and loadAdList run whether or not a bundle is passed.
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate");
        // The layout is inflated through the dynamic context, so its resources are resolved from
        // that context rather than from the host.
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_exit, (ViewGroup) null);
        super.setContentView(contentView);
        this.loadAdList(savedInstanceState);

        this.initViews();
        this.setListeners();
        // Reports a screen view named 'exit' once the views are wired.
        DataReportUtils.submitScreen("exit");
    }

    public void finish() {
        super.finish();
    }

    /**
     * The first back press (key down, repeat count 0) behaves like the close button: a cancel is
     * reported, resumeListener gets 0 and the host finishes. Other keys go to the base class, and
     * a NullPointerException returns false.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean bRet;
        try {
            int iKeyCode = keyEvent.getKeyCode();
            int iAction = keyEvent.getAction();
            if (iKeyCode == KeyEvent.KEYCODE_BACK && iAction == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                DataReportUtils.submitButtonEvent("exit_btn_systemback");
                RecordDataUtil.reportData(this.that, null, "Commplatform.exit cancel", null, null);
                if (resumeListener != null) {
                    resumeListener.callback(0, null);
                }

                this.that.finish();
                bRet = true;
            } else {
                bRet = super.dispatchKeyEvent(keyEvent);
            }
        } catch (NullPointerException npe) {
            bRet = false;
        }

        return bRet;
    }

    public void setDynamicContext(Context dynamicContext) {
        Logger.d(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    /**
     * Points both mProxyActivity and that at the host activity; finishing, starting intents and
     * data reporting all go through that.
     */
    public void setProxy(Activity proxyActivity, String dexPath) {
        Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        this.mProxyActivity = proxyActivity;
        this.that = this.mProxyActivity;
        this.mDexPath = dexPath;
    }

    /**
     * Kept in each row's tag so that recycled rows reuse the image view instead of looking it up
     * again.
     */
    static class ViewHolder {
        ImageView imageView;
    }

    class GridViewAdapter extends BaseAdapter {
        final ExitActivity exitActivity;

        GridViewAdapter(ExitActivity that) {
            this.exitActivity = that;
        }

        /**
         * Caps the grid at eight cells: 12 ads show 8 cells, and 5 ads show 5.
         */
        public int getCount() {
            return this.exitActivity.adList.size() > 8 ? 8 : this.exitActivity.adList.size();
        }

        /**
         * Returns the position itself rather than the ad; click handling reads adList directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ExitActivity.ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.exitActivity.dynamicContext).inflate(R.layout.exit_ad_item, (ViewGroup) null);
                viewHolder = new ExitActivity.ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.exit_ad_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ExitActivity.ViewHolder) convertView.getTag();
            }

            // Loads the ad bitmap from its file on every bind, and sets a new click listener so
            // that a recycled view acts on its current position.
            viewHolder.imageView.setImageBitmap(PlatformTools.getDiskBitmap(((AdShowModel) this.exitActivity.adList.get(position)).filePath));
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int linkType = ((AdShowModel) GridViewAdapter.this.exitActivity.adList.get(position)).linkType;
                    String link = ((AdShowModel) GridViewAdapter.this.exitActivity.adList.get(position)).link;
                    Intent intent;
                    // Link type 1 opens the link in any viewer; a null or empty link is only
                    // reported.
                    if (linkType == 1) {
                        Logger.d(ExitActivity.TAG, "click AD.link=" + link);
                        DataReportUtils.submitLinkOrCheckEvent("exit_link_banner", link);
                        if (link == null || link.equals("")) {
                            return;
                        }

                        intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                        Logger.d(ExitActivity.TAG, "intent=" + intent);
                        GridViewAdapter.this.exitActivity.that.startActivity(intent);
                    }

                    // Link type 2 runs gstorePackageName when it is installed and otherwise opens
                    // the link; the click is reported in both cases.
                    if (linkType == 2) {
                        if (AppUtils.isAppInstalled(GridViewAdapter.this.exitActivity.that, GridViewAdapter.this.exitActivity.gstorePackageName)) {
                            Logger.d(ExitActivity.TAG, GridViewAdapter.this.exitActivity.gstorePackageName + " has install, run app");
                            DataReportUtils.submitLinkOrCheckEvent("exit_link_gamestore", link);
                            AppUtils.runApp(GridViewAdapter.this.exitActivity.that, GridViewAdapter.this.exitActivity.gstorePackageName);
                        } else {
                            Logger.d(ExitActivity.TAG, GridViewAdapter.this.exitActivity.gstorePackageName + " not install, download");
                            DataReportUtils.submitLinkOrCheckEvent("exit_link_gamestore", link);
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                            Logger.d(ExitActivity.TAG, "intent=" + intent);
                            GridViewAdapter.this.exitActivity.that.startActivity(intent);
                        }
                    }

                }
            });
            return convertView;
        }
    }
}
