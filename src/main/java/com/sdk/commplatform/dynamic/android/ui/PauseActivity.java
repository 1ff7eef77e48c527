/*
 * Reads the optional store package name from the start bundle, loads the stored type-1 ads, and
 * shows them in a grid through AdAdapter, which caps it at eight tiles. Both close buttons only
 * finish the screen; the listener is told in onDestroy, so back, close and continue all end in
 * onComplete. Tapping a tile passes its ad to openAd, which either runs the store app or opens the
 * link.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.List;

/**
 * Pause page with up to eight ad tiles (ads of type 1). Closing it by any way tells the pause
 * listener onComplete.
 */
public class PauseActivity extends BasicActivity {
    private static final String TAG = "PauseActivity";
    /**
     * Static so the caller can set it before the screen starts; it is never cleared here, so it
     * fires for every later pause page until it is replaced.
     */
    static PageCallbackListener.OnPauseCompleteListener pauseCompleteListener;
    List adList;
    /**
     * Stays null when the start bundle is missing.
     */
    String gstorePackageName;

    public static void setPauseCompleteListener(PageCallbackListener.OnPauseCompleteListener listener) {
        pauseCompleteListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState.getBundle("extra.bundle");
        if (bundle != null) {
            this.gstorePackageName = bundle.getString("gstorePackageName");
        }
        // Ads are loaded once here; the grid does not refresh if the table changes while the page
        // is open.
        this.adList = AdPicTableAdapter.queryByAdType(that, 1);
        Logger.d(TAG, "onCreate adList.size = " + adList.size());

        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_pause, (ViewGroup) null);
        super.setContentView(contentView);
        View.OnClickListener close = new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        };
        findViewById(R.id.close_button).setOnClickListener(close);
        findViewById(R.id.pause_continue_btn).setOnClickListener(close);
        ((GridView) findViewById(R.id.pause_ads_grid)).setAdapter(new AdAdapter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        if (pauseCompleteListener != null) {
            pauseCompleteListener.onComplete();
        }
    }

    /**
     * Link type 1 opens the link; link type 2 runs the store app when it is installed and opens
     * the link otherwise.
     */
    final void openAd(AdShowModel ad) {
        Logger.d(TAG, "click AD.link = " + ad.link);
        // Link type 2 with the store app installed runs the app; type 2 without it, and type 1,
        // open the link only when it is non-empty; any other type does nothing.
        if (ad.linkType == 2 && AppUtils.isAppInstalled(that, gstorePackageName)) {
            AppUtils.runApp(that, gstorePackageName);
        } else if ((ad.linkType == 1 || ad.linkType == 2) && ad.link != null && !ad.link.equals("")) {
            that.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
        }
    }

    class AdAdapter extends BaseAdapter {

        public int getCount() {
            // Caps the grid at eight tiles: 12 stored ads show as 8, 5 show as 5.
            return adList.size() > 8 ? 8 : adList.size();
        }

        public Object getItem(int position) {
            return adList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a tile only when the grid has no view to reuse; a reused view gets its
            // image and click listener replaced below.
            if (convertView == null) {
                convertView = LayoutInflater.from(dynamicContext).inflate(R.layout.exit_ad_item, (ViewGroup) null);
            }
            // final so the click listener keeps this position's ad even after the view is reused
            // for another position.
            final AdShowModel ad = (AdShowModel) adList.get(position);
            ImageView imageView = convertView.findViewById(R.id.exit_ad_image);
            // The bitmap is read from disk again each time a tile is bound.
            imageView.setImageBitmap(PlatformTools.getDiskBitmap(ad.filePath));
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openAd(ad);
                }
            });
            return convertView;
        }
    }
}
