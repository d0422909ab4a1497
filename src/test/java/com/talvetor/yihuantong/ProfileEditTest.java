/*
 * Tests the doctor's profile screens against StandInServer. setUp signs in, opens HomeActivity,
 * waits until the DoctorInfoStore has a name, switches to the settings tab and opens
 * ModiUserInfoActivity from its row. Each test then starts from that info screen and from the
 * server's doctor record. The tests cover the avatar upload through camera and library with a crop
 * step, a mobile change with a check code and countdown, saving the introduction and feature, and
 * the password rules with the server's check of the old password. They also cover Validator's
 * mobile and password patterns. Edit screens submit through the refresh helper, and each result is
 * checked both in the server's record and in the store.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.talvetor.common.formatting.Validator;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.app.YiHuantongApplication;
import com.talvetor.yihuantong.server.entity.LoginRequest;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/** User info and avatar, mobile, introduction and feature, password, Validator. */
@RunWith(AppTestRunner.class)
public class ProfileEditTest {
    /**
     * The user info screen each test starts from, opened in setUp.
     */
    private ModiUserInfoActivity info;
    /**
     * The app's DoctorInfoStore; the tests read it after a save to see that the local copy changed
     * as well as the server's.
     */
    private DoctorInfoStore store;
    /**
     * The server's live JSON record for this doctor; reading it after an action shows what the
     * server received.
     */
    private JSONObject doctor;

    /** Home, tab 3, the user info row: the settings are loaded into the store on the way. */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
        doctor = StandInServer.doctor("doctor");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        store = YiHuantongApplication.getDoctorInfoStore(home);
        // A non-empty name shows that the doctor's settings have reached the store.
        TestSupport.waitFor("doctor info", () -> store.getName().length() > 0);
        home.findViewById(R.id.tabSetting).performClick();
        // Runs the main looper's pending work, so the settings tab's views exist before the row
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_modify_pwd).performClick();
        // The typed assignment shows that this settings row opens ModiUserInfoActivity.
        info = TestSupport.launch(TestSupport.waitForStarted(home));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void userInfoRowsAndAvatarUpload() throws Exception {
        // The store already holds the server's values before any edit.
        assertEquals("13800000000", store.getMobile());
        assertEquals(doctor.getString("feature"), store.getFeature());
        int[] rows = {R.id.itemContact, R.id.itemIntroduction, R.id.itemProfession, R.id.itemModiPassword};
        Class<?>[] screens = {ModiMobileActivity.class, ModiIntroductionActivity.class, ModiFeatureActivity.class,
                ModiPwdActivity.class};
        // Each row must open the screen at the same index; getNextStartedActivity removes what it
        // returns, so each check sees only its own click.
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
        ImageView picture = (ImageView) info.findViewById(R.id.picture);
        TestSupport.waitFor("the photo from the server", () -> picture.getDrawable() != null);
        // The first photo is kept so the end of the test can tell when a different drawable
        // replaces it.
        Drawable seed = picture.getDrawable();

        // With storage unmounted, tapping the photo only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        picture.performClick();
        assertEquals("存储卡不可用", ShadowToast.getTextOfLatestToast());

        // Camera: the photo is read back from EXTRA_OUTPUT and cropped; a cancelled crop uploads nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the media store authority for the camera step that follows.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnShot).performClick();
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the photo must be read back from the output file.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's input is the file in external storage that the camera wrote to.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_head_img.jpg")),
                crop.intent.getData());
        // A cancelled crop must upload nothing, which the file name checked below confirms.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        // Library: the picked picture is cropped, uploaded, and the reloaded settings show it.
        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnSeletedFile).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        // The cropped image comes back as a 180 by 180 bitmap in the "data" extra of the result.
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The head photo stops ending in photo.png only once the settings have been reloaded after
        // the upload.
        TestSupport.waitFor("settings reloaded", () -> !info.doctorSetting.doctorHeadPhoto.endsWith("photo.png"));
        String uploaded = doctor.getString("doctorHeadPhoto");
        assertTrue(uploaded, uploaded.endsWith("/avatar-doctor-1.jpg")); // the first upload: the cancelled crop sent none
        // The activity's settings and the store both hold the URL the server recorded.
        assertEquals(uploaded, info.doctorSetting.doctorHeadPhoto);
        assertEquals(uploaded, store.getDoctorHeadPhoto());
        // Compared by identity, so any new drawable counts as the uploaded photo being shown.
        TestSupport.waitFor("the uploaded photo shown", () -> picture.getDrawable() != seed);
    }

    @Test
    public void mobileChangeWithCheckCodeAndCountdown() throws Exception {
        info.findViewById(R.id.itemContact).performClick();
        ModiMobileActivity screen = TestSupport.launch(TestSupport.waitForStarted(info));
        EditText mobile = (EditText) screen.findViewById(R.id.editMobile);
        EditText code = (EditText) screen.findViewById(R.id.editVerify);
        Button verify = screen.verifyButton;
        assertEquals("13800000000", mobile.getText().toString());
        assertEquals("下一步", verify.getText().toString());

        // This number fails Validator.isMobile, as 12012345678 does in validatorRules, so the tap
        // only shows a toast.
        mobile.setText("12800000000");
        verify.performClick();
        assertEquals("请输入以1开头的11位手机号码", ShadowToast.getTextOfLatestToast());
        mobile.setText("13912345678");
        // The mobile number is now valid but the code is empty, so submitting asks for the code.
        refresh(screen);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // With a valid number the tap sends a code, and the button is disabled while the countdown
        // runs.
        verify.performClick();
        TestSupport.waitFor("first tick", () -> !verify.isEnabled());
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", verify.getText().toString());
        // checkCode returns the code the server issued for this number.
        String sent = StandInServer.checkCode("13912345678");
        assertNotNull(sent);

        // The ticks, driven by hand instead of the timer's one a second: a count each, then offered again.
        screen.countdownTimer.cancel();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Each run shows the current count and then lowers it. With left at 58, runs 1 to 58 show
        // 58 down to 1, and the 59th re-enables the button and resets the count to 60.
        int left = screen.countdownSeconds;
        screen.countdownTask.run();
        assertEquals(left + "秒后重新获取", verify.getText().toString());
        for (int i = 1; i < left; i++) {
            screen.countdownTask.run();
            assertFalse(verify.isEnabled());
        }
        assertEquals("1秒后重新获取", verify.getText().toString());
        screen.countdownTask.run();
        assertTrue(verify.isEnabled());
        assertEquals("重新获取", verify.getText().toString());
        assertEquals(60, screen.countdownSeconds);

        // Prefixing a digit makes the code wrong while keeping it non-empty.
        code.setText("9" + sent);
        refresh(screen);
        TestSupport.waitFor("wrong code toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        code.setText(sent);
        refresh(screen);
        TestSupport.waitFor("screen closed", screen::isFinishing);
        // The new number is on the server and in the store.
        assertEquals("13912345678", doctor.getString("mobile"));
        assertEquals("13912345678", store.getMobile());
    }

    @Test
    public void introductionAndFeatureAreSaved() throws Exception {
        // The rows and keys are paired by index; both screens use the editIntroduction field, so
        // one loop covers both.
        int[] rows = {R.id.itemIntroduction, R.id.itemProfession};
        String[] keys = {"introduction", "feature"};
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            SherlockFragmentActivity screen = TestSupport.launch(TestSupport.waitForStarted(info));
            EditText text = (EditText) screen.findViewById(R.id.editIntroduction);
            assertEquals(doctor.getString(keys[i]), text.getText().toString());
            // An empty text is refused with a toast before anything is saved.
            text.setText("");
            refresh(screen);
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
            text.setText("新的" + keys[i]);
            refresh(screen);
            TestSupport.waitFor(keys[i] + " saved", screen::isFinishing);
            assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
            assertEquals("新的" + keys[i], doctor.getString(keys[i]));
        }
        assertEquals("新的introduction", store.getIntroduction());
        assertEquals("新的feature", store.getFeature());
    }

    @Test
    public void passwordChangeIsCheckedAndStored() throws Exception {
        info.findViewById(R.id.itemModiPassword).performClick();
        ModiPwdActivity screen = TestSupport.launch(TestSupport.waitForStarted(info));
        EditText old = (EditText) screen.findViewById(R.id.editModiPwdOld);
        EditText fresh = (EditText) screen.findViewById(R.id.editModiPwdNew);
        EditText confirm = (EditText) screen.findViewById(R.id.editModiPwdConfirm);
        // Each case holds the old, new and confirm texts and the expected toast: an empty old
        // password, a 5-character new one (isPassword needs 6 to 16, as validatorRules shows), and
        // a confirm that differs.
        String[][] cases = {{"", "abc12345", "abc12345", "请输入原密码"},
                {"123456", "abc12", "abc12", "新密码须为6到16位字母或数字"},
                {"123456", "abc12345", "abc12346", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            old.setText(c[0]);
            fresh.setText(c[1]);
            confirm.setText(c[2]);
            refresh(screen);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The new field keeps "abc12345" from the last case; the old password is wrong, so it is
        // the server that refuses.
        old.setText("654321");
        confirm.setText("abc12345");
        refresh(screen);
        TestSupport.waitFor("server refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        old.setText("123456");
        refresh(screen);
        TestSupport.waitFor("screen closed", screen::isFinishing);

        // Signing in again through the injected ServerApi shows that the new password works and
        // that the old one throws OperationFailedException.
        ServerApi api = RoboGuice.getInjector(screen).getInstance(ServerApi.class);
        api.login(LoginRequest.create("doctor", "abc12345"));
        try {
            api.login(LoginRequest.create("doctor", "123456"));
            fail("the old password still signs in");
        } catch (OperationFailedException e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
    }

    @Test
    public void validatorRules() {
        // Accepted numbers are 11 digits starting 13 or 19; a 12 prefix, 10 or 12 digits, a letter
        // and the empty string are rejected.
        for (String ok : new String[] {"13012345678", "19987654321"}) assertTrue(ok, Validator.isMobile(ok));
        for (String bad : new String[] {"12012345678", "1301234567", "130123456789", "2301234567a", ""})
            assertFalse(bad, Validator.isMobile(bad));
        // Lengths 6 and 16 pass. Lengths 5 and 17, a space, non-ASCII characters and the empty
        // string fail.
        for (String ok : new String[] {"abc123", "ABCdef0123456789"}) assertTrue(ok, Validator.isPassword(ok));
        for (String bad : new String[] {"abc12", "ABCdef01234567890", "abc 123", "密码123456", ""})
            assertFalse(bad, Validator.isPassword(bad));
    }

    /** The system's media store, as far as a camera intent with a file output needs it (scan_file). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns the same fixed media URI under EXTRA_STREAM whatever method is asked for; every
         * other operation returns null or 0.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    /**
     * Clicks the refresh button in the action bar's custom view, which on these edit screens
     * submits the form.
     */
    private static void refresh(SherlockFragmentActivity a) {
        a.getSupportActionBar().getCustomView().findViewById(R.id.ibRefresh).performClick();
    }
}
