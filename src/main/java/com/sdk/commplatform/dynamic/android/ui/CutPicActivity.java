/*
 * Decodes the picture path from the start bundle, cuts the largest centred square out of it,
 * shrinks that square to the avatar size when it is bigger, and shows it. The crop is kept in
 * cutBitmap from onCreate until save, so Use writes exactly what is shown. The Use button calls
 * save before finish so that the result it sets goes back with the closing screen.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture of the extra "pic" to its centre square for an avatar. Use writes the crop to
 * a file and returns result code 3 with its path in "header_cut"; Cancel returns nothing.
 */
public class CutPicActivity extends BasicActivity {
    private static final String TAG = "CutPicActivity";
    /** Largest side of the avatar, in pixels. */
    private static final int AVATAR_SIZE = 256;
    /**
     * Square crop that is shown on screen and written by save; it stays null when decoding fails,
     * and by then the screen is already closing.
     */
    Bitmap cutBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picPath = savedInstanceState.getBundle("extra.bundle").getString("pic");
        Logger.d(TAG, "onCreate pic = " + picPath);
        // A null decode closes the screen at once with no result set, so the starter gets a
        // cancel.
        Bitmap source = BitmapFactory.decodeFile(picPath);
        if (source == null) {
            that.finish();
            return;
        }
        // Offsets centre the square on the longer side: an 800x600 picture gives side 600, an x
        // offset of (800-600)/2 = 100 and a y offset of 0.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Only squares bigger than 256 are scaled: a 600 square becomes 256x256, while a 200
        // square stays 200x200 and is never scaled up.
        this.cutBitmap = side > AVATAR_SIZE ? Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) : square;

        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_cut_pic, (ViewGroup) null);
        super.setContentView(contentView);
        ((ImageView) findViewById(R.id.sdk_cut_pic_image)).setImageBitmap(cutBitmap);
        findViewById(R.id.sdk_cut_pic_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
                that.finish();
            }
        });
        findViewById(R.id.sdk_cut_pic_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
    }

    final void save() {
        // The file name is fixed, so each crop overwrites the previous one in the cache directory.
        File file = new File(that.getCacheDir(), "header_cut.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(TAG, "save error = " + e.getMessage());
            // Returning here skips setResult, so a failed write looks like Cancel to the starter.
            return;
        } finally {
            FileUtils.closeStream(out);
        }
        Intent data = new Intent();
        data.putExtra("header_cut", file.getPath());
        that.setResult(EditProfileActivity.CUT_PICTURE_RESULT_CODE, data);
    }
}
