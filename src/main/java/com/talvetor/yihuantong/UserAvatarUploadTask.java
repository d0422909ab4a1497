/*
 * Uploads a new avatar for ModiUserInfoActivity. The bitmap is written as a JPEG to a fixed file
 * on external storage and uploaded. The doctor settings are then fetched and applied to the
 * activity and the shared store, and the picture is reloaded.
 */
package com.talvetor.yihuantong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.DoctorSettingRequest;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;

class UserAvatarUploadTask extends ServerTask {

	final ModiUserInfoActivity activity;

	private Bitmap bitmap;

	protected UserAvatarUploadTask(ModiUserInfoActivity activity,
			Activity context, Bitmap bitmap) {
		super(context);
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public Object call() throws OperationFailedException, IOException, JSONException {
		return uploadAvatar();
	}

	@Override
	public void onSuccess(Object result) {
		onAvatarSaved((DoctorSettingResponse) result);
	}

	/**
	 * Once written, the bitmap is recycled and set to null, freeing its pixels before the network
	 * call; the task holds no image after this point.
	 */
	public DoctorSettingResponse uploadAvatar() throws OperationFailedException, IOException, JSONException {
		File file = new File(Environment.getExternalStorageDirectory(),
				"head_img_zoom.jpg");
		saveBitmap(file);
		bitmap.recycle();
		bitmap = null;
		
		boolean uploaded = activity.mStub.uploadImage(file);
        // A false result from uploadImage becomes an OperationFailedException, so no settings are
        // fetched and onSuccess does not run.
        if (!uploaded) {
            throw new OperationFailedException("upload image failed.");
        } else {
            return activity.mStub.getDoctorSetting(DoctorSettingRequest.create());
        }
	}

	/**
	 * Returns without writing when the bitmap is null. Any existing file is removed first, and the
	 * JPEG is compressed at quality 50 on the 0 to 100 scale.
	 */
	private void saveBitmap(File file) throws IOException {
		if (bitmap == null) {
			return;
		}

		if (file.exists()) {
			file.delete();
		}

		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		out.close();
	}

	/**
	 * The response is stored both on the activity and in the shared store. loadPicture runs last,
	 * after both copies hold the new response.
	 */
	public void onAvatarSaved(DoctorSettingResponse res) {
		super.onSuccess(res);

		activity.doctorSetting = res;
		activity.userInfo.applySettings(res);

		activity.loadPicture();
	}
}
