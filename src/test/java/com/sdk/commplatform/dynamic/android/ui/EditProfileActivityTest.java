/*
 * Opens EditProfileActivity inside a ProxyActivity through Screens.open, passing the nickname and
 * header picture path as extras. The tests check its display, its result codes, the pick-then-crop
 * path for the avatar and how save fails. open registers a CallbackListener through a static
 * setter that records every code and profile into saved, and tearDown sets it back to null so the
 * listener does not outlive the test. picture writes real PNG files, and side reads back the
 * square bitmap the avatar shows so pixel sizes can be compared.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    /**
     * Each entry is the code and the profile joined by a space; an empty list at the end of a test
     * shows the caller was never told anything.
     */
    private final List<String> saved = new ArrayList<String>();

    private ProxyActivity open(String nick, String header) {
        EditProfileActivity.setEditProfileListener(new CallbackListener() {
            @Override
            public void callback(int code, Object profile) {
                saved.add(code + " " + profile);
            }
        });
        Bundle extras = new Bundle();
        extras.putString("nick", nick);
        extras.putString("header", header);
        return Screens.open(EditProfileActivity.class, extras).get();
    }

    @After
    public void tearDown() {
        EditProfileActivity.setEditProfileListener(null);
    }

    @Test
    public void showsTheProfileItWasGiven() throws Exception {
        // The header is 40 by 30, so the rounded avatar must come out 30 square.
        ProxyActivity activity = open("bob", picture("header.png", 40, 30));
        assertEquals("Edit profile", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("bob", ((EditText) activity.findViewById(R.id.input_nick_name_edit)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.modify_user_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        // The header picture, rounded to its shorter side.
        assertEquals(30, side(activity.findViewById(R.id.avatar_image)));

        // Clearing hides the button as INVISIBLE rather than GONE, so it still takes up its space
        // in the layout.
        activity.findViewById(R.id.clear_button).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.input_nick_name_edit)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.clear_button).getVisibility());
    }

    /** Only the finish button returns result 2 to the caller; back leaves without a result. */
    @Test
    public void finishButtonReturnsItsResult() {
        ProxyActivity finish = open("bob", null);
        finish.findViewById(R.id.finish_button).performClick();
        assertTrue(finish.isFinishing());
        // The finish button sets result 2; back sets none, which reads as RESULT_CANCELED.
        assertEquals(2, shadowOf(finish).getResultCode());

        ProxyActivity back = open("bob", null);
        back.findViewById(R.id.back_button).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /**
     * The avatar is picked from the gallery (request 1), cropped by CutPicActivity in a second
     * ProxyActivity (request 2, result 3 with the cropped file) and then shown.
     */
    @Test
    public void avatarIsPickedThenCropped() throws Exception {
        Gallery.path = picture("picked.png", 60, 45);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        ProxyActivity activity = open("bob", null);
        ImageView avatar = activity.findViewById(R.id.avatar_image);

        avatar.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        // Returns the picked content uri as the gallery would; the activity resolves it to a file
        // path and then starts the crop screen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));

        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProxyActivity.class.getName(), cut.intent.getComponent().getClassName());
        // The crop screen is a second ProxyActivity told what to host through extra.class, and it
        // gets the resolved file path under pic, not the uri.
        assertEquals(CutPicActivity.class.getName(), cut.intent.getStringExtra("extra.class"));
        assertEquals(Gallery.path, cut.intent.getStringExtra("pic"));
        assertEquals(2, cut.requestCode);
        // The crop intent is run for real, so its ok button yields the result code and result
        // intent that are fed back to the edit screen.
        ProxyActivity cutter = Robolectric.buildActivity(ProxyActivity.class, cut.intent).setup().get();
        cutter.findViewById(R.id.sdk_cut_pic_ok).performClick();
        assertEquals(EditProfileActivity.CUT_PICTURE_RESULT_CODE, shadowOf(cutter).getResultCode());
        shadowOf(activity).receiveResult(cut.intent, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());

        // The centre square of the picked picture, rounded.
        assertEquals(45, side(avatar));
        assertFalse(activity.isFinishing());
    }

    /**
     * Save asks for a nickname first; a refused update hides the loading overlay and says so, an
     * update refused for want of network says only that, and the caller hears of neither.
     */
    @Test
    public void saveFailuresKeepTheScreenOpen() {
        // An empty nickname makes the first save stop at the nickname check.
        ProxyActivity activity = open("", null);
        activity.findViewById(R.id.sdk_save_btn).performClick();
        // Idling the main looper runs what the click posted there, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a nickname.", ShadowToast.getTextOfLatestToast());

        // The SDK is not initialised, so updateProfile refuses.
        ((EditText) activity.findViewById(R.id.input_nick_name_edit)).setText("bob");
        activity.findViewById(R.id.sdk_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The profile could not be updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        // After a failure the save button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.sdk_save_btn).isEnabled());

        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class));
        network.setActiveNetworkInfo(null);
        // Clearing earlier toasts lets the count below show that the missing network produced
        // exactly one message.
        ShadowToast.reset();
        activity.findViewById(R.id.sdk_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No network connection. Please check your network.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.sdk_save_btn).isEnabled());

        assertEquals("[]", saved.toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * Fails the test unless the shown bitmap is square, then returns its side in pixels.
     */
    private static int side(ImageView avatar) {
        Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        return bitmap.getWidth();
    }

    /**
     * Writes a blank PNG of the given size at quality 100 into the cache directory and returns its
     * path, which serves both as a header extra and as the gallery's answer.
     */
    private static String picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Stand-in for the gallery: any picked image resolves to one file through the "_data" column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test sets it before the activity queries the provider; every query
         * returns it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection and selection are all ignored, and the cursor always has exactly one
            // row.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported: insert gives no uri, and delete and update change no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
