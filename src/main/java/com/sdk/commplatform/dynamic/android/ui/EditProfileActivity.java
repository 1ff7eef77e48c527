/*
 * Lets the user change their nickname and avatar picture, then sends the change through
 * Commplatform.updateProfile. onCreate inflates the layout from the dynamic context, then sets up
 * views, listeners and the starting data from intent extras, in that order. Tapping the avatar
 * opens an image picker. onActivityResult turns the chosen content Uri into a file path, sends it
 * to a cropping screen through ProxyActivity, and keeps the cropped file path for saving. Saving
 * locks the form while the update runs, and after a successful change the static
 * editProfileListener is told before the screen closes.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.ImageUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

public class EditProfileActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Result code the cropping screen returns along with a cropped picture; onActivityResult
     * checks for the literal 3 together with request code 2.
     */
    public static final int CUT_PICTURE_RESULT_CODE = 3;
    private static final String TAG = "EditProfileActivity";
    /**
     * Request codes for the picker and the cropper; onClick and onActivityResult use the same
     * values, 1 and 2, as literals.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CUT_PICTURE = 2;
    private static final String CUT_PICTURE_ACTIVITY = "com.sdk.commplatform.dynamic.android.ui.CutPicActivity";
    /**
     * Static, so one listener serves every instance. It must be set before saving to hear of a
     * success, and it receives result 0 with the saved UserProfile.
     */
    static CallbackListener editProfileListener;
    private ImageView backButton;
    private TextView titleText;
    private ImageView finishButton;
    private ImageView avatarImage;
    private TextView tipText;
    private RelativeLayout nickNameLayout;
    private EditText nickNameEdit;
    ImageView clearButton;
    private Button saveButton;
    private RelativeLayout loadingLayout;
    /**
     * Path of the cropped avatar file. It stays the empty string, and is sent that way as the
     * portrait, when no cropped picture has come back.
     */
    private String portraitPath = "";

    /**
     * The profile layout is shared, so only its nickname row is shown here; the password, mobile
     * and email rows and the tip text are hidden.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.back_button);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.titleText.setText(R.string.sdk_text_modify_user_info);
        this.finishButton = (ImageView) findViewById(R.id.finish_button);
        this.avatarImage = (ImageView) findViewById(R.id.avatar_image);
        this.tipText = (TextView) findViewById(R.id.tip_text);
        this.tipText.setVisibility(View.GONE);
        findViewById(R.id.modify_user_pwd).setVisibility(View.GONE);
        findViewById(R.id.modify_user_mobile).setVisibility(View.GONE);
        findViewById(R.id.modify_user_email).setVisibility(View.GONE);
        this.nickNameLayout = (RelativeLayout) findViewById(R.id.modify_user_nickname);
        this.nickNameLayout.setVisibility(View.VISIBLE);
        this.nickNameEdit = (EditText) findViewById(R.id.input_nick_name_edit);
        this.clearButton = (ImageView) findViewById(R.id.clear_button);
        this.saveButton = (Button) findViewById(R.id.sdk_save_btn);
        this.saveButton.setText(R.string.sdk_text_save);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    private void setListeners() {
        this.backButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        this.avatarImage.setOnClickListener(this);
        this.nickNameLayout.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        // Shows the clear button only while the nickname has text. initData runs after this, so a
        // prefilled nickname already shows the button.
        this.nickNameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    EditProfileActivity.this.clearButton.setVisibility(View.INVISIBLE);
                } else {
                    EditProfileActivity.this.clearButton.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Reads the current avatar file path from the 'header' extra and the nickname from 'nick'. An
     * empty path, or a file that fails to decode, leaves the default avatar; an empty nickname
     * leaves the field blank.
     */
    private void initData() {
        Intent intent = this.that.getIntent();
        String headerPath = intent.getStringExtra("header");
        String nickName = intent.getStringExtra("nick");
        Logger.d("EditProfileActivity", "initData | headerPath=" + headerPath);
        if (!StringUtil.isEmpty(headerPath)) {
            Bitmap image = BitmapFactory.decodeFile(headerPath);
            if (image != null) {
                this.avatarImage.setImageBitmap(ImageUtils.toRoundBitmap(image));
            }
        }

        if (!StringUtil.isEmpty(nickName)) {
            this.nickNameEdit.setText(nickName);
        }

    }

    /**
     * Disables every input and the save button while an update is pending, so the update cannot be
     * sent twice; hideLoading undoes each step.
     */
    private void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.avatarImage.setEnabled(false);
        this.nickNameEdit.setEnabled(false);
        this.clearButton.setEnabled(false);
        this.saveButton.setEnabled(false);
    }

    /**
     * Package-private so that the UI-thread runnable in the update callback can call it.
     */
    final void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        this.avatarImage.setEnabled(true);
        this.nickNameEdit.setEnabled(true);
        this.clearButton.setEnabled(true);
        this.saveButton.setEnabled(true);
    }

    public static void setEditProfileListener(CallbackListener profileListener) {
        Logger.d("EditProfileActivity", "setEditProfileListener | listener=" + profileListener);
        editProfileListener = profileListener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("EditProfileActivity", "onCreate");
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_profile, (ViewGroup) null);
        super.setContentView(contentView);
        this.initViews();
        this.setListeners();
        this.initData();
    }

    /**
     * Consumes only the first back-key press (key down, repeat count 0) and closes without setting
     * a result. Other keys go to the base class, and a NullPointerException while handling a key
     * counts as not consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean bRet;
        try {
            int iKeyCode = keyEvent.getKeyCode();
            int iAction = keyEvent.getAction();
            if (iKeyCode == KeyEvent.KEYCODE_BACK && iAction == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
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

    /**
     * Handles two steps of the avatar flow: a picked image (request 1, RESULT_OK) is passed on for
     * cropping, and a crop result (request 2, result 3) becomes the new avatar. Any other pairing,
     * such as a cancelled pick, is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Logger.d("EditProfileActivity", "onActivityResult | choose pic");
            ContentResolver res = this.that.getContentResolver();
            Uri uri = data.getData();
            Logger.i("EditProfileActivity", "selectedImage Uri=" + uri);
            // Asks the content provider for the '_data' column, which holds the file path the
            // cropper needs. A null cursor, an empty result or a missing column ends the flow
            // without cropping.
            String[] filePathColumn = new String[]{"_data"};
            Cursor cursor = res.query(uri, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            String picPath = null;
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picPath = cursor.getString(columnIndex);
                }
            } finally {
                // Closing in finally releases the cursor even if reading it throws.
                cursor.close();
            }
            if (picPath == null) {
                return;
            }
            Logger.d("EditProfileActivity", "onActivityResult | startActivity ProxyCutPicActivity");
            Intent intent = new Intent();
            // The cropper is started through ProxyActivity, which gets the screen's class name in
            // 'extra.class' and the source image path in 'pic'.
            intent.setClass(this.that, ProxyActivity.class);
            intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.CutPicActivity");
            intent.putExtra("pic", picPath);
            this.that.startActivityForResult(intent, 2);
        } else if (resultCode == 3 && requestCode == 2) {
            // The cropper returns its output path under 'header_cut'. The path is kept even when
            // it fails to decode; in that case only the preview stays unchanged.
            this.portraitPath = data.getStringExtra("header_cut");
            Bitmap image = BitmapFactory.decodeFile(this.portraitPath);
            if (image != null) {
                this.avatarImage.setImageBitmap(ImageUtils.toRoundBitmap(image));
            }
        }

    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.avatar_image:
                // Lets any app that can supply an image answer; the result comes back to
                // onActivityResult under request 1.
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                this.that.startActivityForResult(intent, 1);
                break;
            case R.id.back_button:
                this.that.finish();
                break;
            case R.id.clear_button:
                this.nickNameEdit.setText("");
                break;
            case R.id.finish_button:
                // Unlike the back button, the finish button reports result code 2 to the caller
                // before closing.
                this.that.setResult(2);
                this.that.finish();
                break;
            case R.id.sdk_save_btn:
                // An empty nickname only shows a toast, and nothing is sent.
                if (StringUtil.isEmpty(this.nickNameEdit.getText().toString())) {
                    PlatformTools.showToast(this.that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.sdk_login_toast_input_new_nick_name_text));
                } else {
                    this.showLoading();
                    final UserProfile profile = new UserProfile();
                    profile.nickName = this.nickNameEdit.getText().toString();
                    profile.portrait = this.portraitPath;
                    Logger.d("EditProfileActivity", "nickName=" + profile.nickName);
                    Logger.d("EditProfileActivity", "portrait=" + profile.portrait);
                    // The result is posted to the UI thread because it touches views. Result 0
                    // notifies the listener, shows a success toast and closes. Result -7 only
                    // re-enables the form, with no toast. Any other code shows a failure toast and
                    // leaves the form open so the user can retry.
                    Commplatform.getInstance().updateProfile(this.that, profile, new CallbackListener<Integer>() {
                        public void callback(final int resultCode, Integer msg) {
                            Logger.d("EditProfileActivity", "onClick | updateProfile resultCode=" + resultCode);
                            EditProfileActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EditProfileActivity.this.hideLoading();
                                    if (resultCode == 0) {
                                        if (EditProfileActivity.editProfileListener != null) {
                                            EditProfileActivity.editProfileListener.callback(0, profile);
                                        }

                                        PlatformTools.showToast(EditProfileActivity.this.that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.sdk_user_profile_modify_success_text));
                                        EditProfileActivity.this.that.finish();
                                    } else if (resultCode != -7) {
                                        PlatformTools.showToast(EditProfileActivity.this.that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.sdk_user_profile_modify_failed_text));
                                    }

                                }
                            });
                        }
                    });
                }
        }

    }

    /**
     * Only logs the new orientation; the views are left as they are.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("EditProfileActivity", "newConfig orientation = " + newConfig.orientation);
    }
}
