/*
 * User information hub. The doctor setting passed in the intent supplies the head photo address
 * shown at the top, and tapping the mobile, introduction, profession or password row opens the
 * matching editor. When external storage is mounted, tapping the photo opens a picker dialog that
 * calls back into takePhoto or pickPhoto. Both routes come back through onActivityResult into
 * cropPicture, and the cropped bitmap is handed to UserAvatarUploadTask. A result other than
 * RESULT_OK ends the flow at any step.
 */
package com.talvetor.yihuantong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.app.YiHuantongApplication;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_user_information)
public class ModiUserInfoActivity extends ContentViewActivity implements View.OnClickListener {

    public static Intent createIntent(Context context, DoctorSettingResponse info) {

        Intent intent = new Intent(context, ModiUserInfoActivity.class);
        // This key must match the @InjectExtra key on doctorSetting, or the field is not filled
        // when this activity starts.
        intent.putExtra("com.talvetor.yihuantong.extra.DoctorSetting", info);
        return intent;
    }

    @InjectView(R.id.picture)
    private ImageView pictureView;

    @InjectView(R.id.itemContact)
    private View contactItem;

    @InjectView(R.id.itemIntroduction)
    private View introductionItem;

    @InjectView(R.id.itemProfession)
    private View professionItem;

    @InjectView(R.id.itemModiPassword)
    private View modiPasswordItem;

    @InjectExtra("com.talvetor.yihuantong.extra.DoctorSetting")
    DoctorSettingResponse doctorSetting;
    DoctorInfoStore userInfo;

    @Inject
    ServerApi mStub;

    /**
     * Null until the photo is first tapped; each tap builds a new dialog.
     */
    private Dialog pictureDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBar();

        userInfo = YiHuantongApplication.getDoctorInfoStore(this);

        pictureView.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        introductionItem.setOnClickListener(this);
        professionItem.setOnClickListener(this);
        modiPasswordItem.setOnClickListener(this);

        loadPicture();
    }

    final void loadPicture() {
        // Loads the image at the doctorHeadPhoto address into the view. The ImageLoader singleton
        // must already be configured.
        ImageLoader.getInstance().displayImage(doctorSetting.doctorHeadPhoto, pictureView);
    }

    private void setupTopBar() {
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.setting_user_infomation);
        titleBar.setBackIcon(R.drawable.back_button);
        titleBar.setBackVisibility(View.VISIBLE);
        titleBar.setBackListener(new ModiUserInfoCloseListener(this));
        titleBar.setRefreshVisibility(View.INVISIBLE);
    }

    /**
     * Each view wired in onCreate is matched by identity. The profession row opens the feature
     * editor.
     */
    @Override
    public void onClick(View v) {
        if (v == pictureView) {
            showPictureChooser();
        } else if (v == contactItem) {
            openMobileEditor();
        } else if (v == introductionItem) {
            openIntroductionEditor();
        } else if (v == professionItem) {
            openFeatureEditor();
        } else if (v == modiPasswordItem) {
            openPasswordEditor();
        }
    }

    private void openFeatureEditor() {
        startActivity(ModiFeatureActivity.createIntent(this));
    }

    private void openPasswordEditor() {
        startActivity(ModiPwdActivity.createIntent(this));
    }

    private void openIntroductionEditor() {
        startActivity(ModiIntroductionActivity.createIntent(this));
    }

    private void openMobileEditor() {
        startActivity(ModiMobileActivity.createIntent(this));
    }

    private void showPictureChooser() {
        // The camera route writes its photo to external storage, so the chooser is offered only
        // when storage is mounted; otherwise a toast is shown.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToast(this, R.string.extend_storage_failed);
        } else {
            pictureDialog = new PhotoPickerDialog(this, this);
            pictureDialog.show();
        }
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for
     * camera, 2 for library, 3 for crop.
     */
    private final static int REQUEST_PHOTE_FROM_CAMERA = 1;
    private final static int REQUEST_PHOTE_FROM_LIBRARY = 2;
    private final static int REQUEST_PHOTE_CROPPED = 3;

    /**
     * Package-private with no caller in this class; the photo picker dialog receives this
     * activity. The camera app is told to write the full-size image to tmp_head_img.jpg at the
     * external storage root.
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File outPath = new File(Environment.getExternalStorageDirectory(), "tmp_head_img.jpg");
        Uri uri = Uri.fromFile(outPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, REQUEST_PHOTE_FROM_CAMERA);
    }

    final void pickPhoto() {
        // Asks for a pick from the external image store, limited to image types.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startActivityForResult(intent, REQUEST_PHOTE_FROM_LIBRARY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri uri;
        switch (requestCode) {
            case REQUEST_PHOTE_FROM_CAMERA:
                // The camera result is read from the same fixed file given as EXTRA_OUTPUT in
                // takePhoto, not from data, so the two paths must stay identical.
                File outPath = new File(Environment.getExternalStorageDirectory(), "tmp_head_img.jpg");
                uri = Uri.fromFile(outPath);
                cropPicture(uri);
                break;
            case REQUEST_PHOTE_FROM_LIBRARY:
                // A library result without a data intent is dropped with no message.
                if (data != null) {
                    cropPicture(data.getData());
                }
                break;
            case REQUEST_PHOTE_CROPPED:
                // 将图片上传
                if (data != null) {
                    // The crop was asked for return-data, so the bitmap arrives in the data extra.
                    // A missing intent or extras bundle skips the upload.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        new UserAvatarUploadTask(this, this, photo).execute();
                    }
                }
                break;
        }
    }

    /**
     * open the cropper.
     *
     * @param uri the uri of picture captured.
     */
    public void cropPicture(Uri uri) {
        // Asks for a square 1:1 crop scaled to 180 by 180 pixels and returned as a bitmap in the
        // result instead of a file. The answer comes back under REQUEST_PHOTE_CROPPED.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_PHOTE_CROPPED);
    }
}
