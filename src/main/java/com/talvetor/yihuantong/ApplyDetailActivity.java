/*
 * Shows one application's details and lets the user act on it. onCreate reads three injected
 * extras (the detail response, the list item and the schedule), binds the patient, detail text and
 * test-sheet grid, wires the click listeners, posts a scroll to the top and may launch a one-time
 * guide overlay whose result marks the guide as seen. Clicks are routed through onClick: agree
 * opens a confirmation dialog, refuse swaps the action panel for a refuse panel with canned fix
 * messages, send starts ApplyRefuseTask with the typed reason, and the flag or the title bar's
 * right button opens a priority chooser. Back presses close the fix list first, then the refuse
 * panel, and only then leave the screen.
 */
package com.talvetor.yihuantong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ConfigStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActivityIntentBuilder;
import com.talvetor.guahao.util.DateUtils;
import com.talvetor.guahao.util.ImageBinder;
import com.talvetor.guahao.util.SoftKeyboardHider;
import com.talvetor.guahao.util.SoftKeyboardShower;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.adapter.ApplyDetailFixAdapter;
import com.talvetor.yihuantong.adapter.LaboratorySheetAdapter;
import com.talvetor.yihuantong.adapter.PriorityAdapter;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;
import com.talvetor.yihuantong.server.entity.ApplyScheduleItemEntity;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.fragment_apply_detail)
public class ApplyDetailActivity extends ContentViewActivity implements
        View.OnClickListener {

    /**
     * The detail's state and priority decide which panels, title and flag are shown, and onCreate
     * reads this object directly, so the launching intent must carry it, as newIntent does.
     */
    @InjectExtra("com.talvetor.yihuantong.extra.ApplyDetail")
    ApplyDetailResponse applyDetail;

    /**
     * Its labels are drawn into the five tag images by bindPictures.
     */
    @InjectExtra("com.talvetor.yihuantong.extra.ApplyItemEntity")
    ApplyItemEntity applyItem;

    /**
     * Supplies the order counts shown in the title, and is read only when the detail state is not
     * 0.
     */
    @InjectExtra("com.talvetor.yihuantong.extra.ApplySchduleEntity")
    private ApplyScheduleItemEntity applySchedule;

    @InjectView(R.id.imgDetailBriefPicture)
    private ImageView briefPicture;

    @InjectView(R.id.detailPatientName)
    private TextView patientName;

    @InjectView(R.id.detailPatientOther)
    private TextView patientOther;

    @InjectView(R.id.detailTagPicture01)
    private ImageView tagPicture1;

    @InjectView(R.id.detailTagPicture02)
    private ImageView tagPicture2;

    @InjectView(R.id.detailTagPicture03)
    private ImageView tagPicture3;

    @InjectView(R.id.detailTagPicture04)
    private ImageView tagPicture4;

    @InjectView(R.id.detailTagPicture05)
    private ImageView tagPicture5;

    @InjectView(R.id.imgBtnApplyDetailFix)
    private ImageButton fixButton;

    /**
     * Holds the refuse reason sent by the send button. Tapping it also closes the fix message
     * list.
     */
    @InjectView(R.id.editApplyDetailRefuseMsg)
    EditText refuseMessageEdit;

    /**
     * Lists the canned messages from R.array.apply_fix_messages. Its visibility is the toggle
     * state read by the fix button, showRefusePanel and the back key.
     */
    @InjectView(R.id.listFixMessage)
    private ListView fixMessageList;

    @InjectView(R.id.btnApplyDetailMessageSend)
    private Button sendMessageButton;

    @InjectView(R.id.detailFlag)
    ImageView flagImage;

    @InjectView(R.id.textDetailHospital)
    private TextView hospitalNameView;

    @InjectView(R.id.detailApplydateText)
    private TextView applyDateText;

    @InjectView(R.id.detailConditionText)
    private TextView conditionText;

    @InjectView(R.id.detailHospitalText)
    private TextView hospitalText;

    @InjectView(R.id.detailSuggestionText)
    private TextView suggestionText;

    @InjectView(R.id.ScrollContent01)
    ScrollView contentScroll;

    @InjectView(R.id.detailLaboratorySheetText)
    private TextView laboratorySheetText;

    @InjectView(R.id.gridLaboratorySheet)
    private GridView laboratorySheetGrid;

    /**
     * Holds the agree and refuse buttons. It is visible only while the detail state is 1 and is
     * hidden while the refuse panel is open.
     */
    @InjectView(R.id.paneldispose)
    private View disposePanel;

    @InjectView(R.id.btnApplyDetailAgree)
    private ImageButton agreeButton;

    @InjectView(R.id.btnApplyDetailRefuse)
    private ImageButton refuseButton;

    /**
     * Its visibility is the open/closed flag checked by showRefusePanel, hideRefusePanel and
     * onKeyDown.
     */
    @InjectView(R.id.panelRefuseMessage)
    private View refusePanel;

    /**
     * Created during activity construction on the main thread, so posted runnables run later on
     * that thread, after onCreate has returned.
     */
    private final Handler handler = new Handler();

    /**
     * Persists the flag that records whether the detail guide has been shown.
     */
    @Inject
    private ConfigStore mConfig;

    @Inject
    ServerApi mStub;

    /**
     * Builds the launching intent with the detail, item and schedule objects that onCreate and the
     * bind methods read.
     */
    public static Intent newIntent(Activity ctx, ApplyDetailResponse applyDetail, ApplyItemEntity applyItem,
            ApplyScheduleItemEntity applySchedule) {
        return new ActivityIntentBuilder(ctx, ApplyDetailActivity.class)
                .putApplyItem(applyItem).putApplyDetail(applyDetail).putApplySchedule(applySchedule).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        initContent();
        // The scroll is posted instead of run directly, so it executes after onCreate has finished
        // building the content.
        handler.post(new ScrollToTopRunnable(this));

        // The guide appears until markGuideShown stores the flag. Request code 4097 links its
        // result back to onActivityResult.
        if (shouldShowGuide()) {
            Intent intent = ApplyDetailShadowActivity.newIntent(this, ApplyDetailShadowActivity.SHADOW_DETAIL);
            startActivityForResult(intent, 4097);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for 4097 marks the guide as shown, whatever the resultCode is. Backing out of
        // the overlay (a cancelled result) therefore counts the same as tapping it (RESULT_OK).
        if (requestCode == 4097) {
            markGuideShown();
        }
    }

    private void markGuideShown() {
        // The key must match the one read in shouldShowGuide, or the guide would appear on every
        // visit.
        mConfig.putBoolean("apply-detail-first-name", true);
    }

    private boolean shouldShowGuide() {
        return !mConfig.getBoolean("apply-detail-first-name", false);
    }

    /**
     * Result 1 is set only when finishWithRefresh asked for it. A plain finish, such as from the
     * back button, leaves the default result unless the flag was set earlier.
     */
    @Override
    public void finish() {
        if ( refreshNeeded ) {
            setResult(1);
        }
        super.finish();
    }

    boolean refreshNeeded = false;

    /**
     * Stores the flag before calling finish, because finish reads it to choose the result.
     */
    public void finishWithRefresh(boolean needed) {
        refreshNeeded = needed;
        finish();
    }

    public void initTopBar() {
        // The title formatted with 0 and 0 is a placeholder that the state-specific title below
        // replaces. Both title-bar buttons report to onClick through this.
        getTitleBar().setTitle(
                getString(R.string.topbar_apply_format, 0, 0))
                .setBackVisibility(View.VISIBLE)
                .setBackIcon(R.drawable.back_button).setBackListener(this)
                .setRefreshIcon(R.drawable.top_bar_btn_site)
                .setRefreshVisibility(View.VISIBLE).setRefreshListener(this);
        // State 0 gets the fixed reviewed-item title. Any other state shows the schedule's counts.
        if(applyDetail.getState() == 0){
            showReviewedTitle();
        } else {
        // showApplyTopBarTitle takes (order, needVerify), but it passes needVerify to the format
        // first.
        showApplyTopBarTitle(applySchedule.getOrderNum(), applySchedule.getNeedVerifyOrderNum());
        }
    }

    public void initContent() {
        bindPatient();
        bindDetails();
        bindListeners();
    }

    private void bindPatient() {
        bindPatientNameAndSex();
        bindPictures();
    }

    private void bindPatientNameAndSex() {
        final String strMale = getString(R.string.sex_male);
        final String strFemale = getString(R.string.sex_female);
        String sex = strFemale;

        // Any sex code other than 2, including 0 or an unexpected value, is displayed as male.
        if (applyDetail.getPatientSex() != 2) {// 2: female
            sex = strMale;
        }

        // The name goes through DateUtils.maskName instead of being shown as received.
        patientName.setText(DateUtils.maskName(applyDetail.getPatientName()));
        patientOther.setText(getString(R.string.patient_sex_age_format, sex,
                applyDetail.getPatientAge()));
    }

    private void bindPictures() {
        ImageBinder.setPatientImage(briefPicture, applyDetail.getPatientSex(), applyDetail.getPatientAge());
        ImageBinder.setLevels(applyItem.labels, tagPicture1, tagPicture2, tagPicture3,
                tagPicture4, tagPicture5);
        ImageBinder.setImageState(flagImage, applyDetail.getPriority(), false);
    }

    private void bindDetails() {
        // The hospital and department names are joined with "-". A null part is rendered as the
        // text "null" by string concatenation.
        hospitalNameView.setText( applyDetail.getHospitalName()
                + "-" + applyDetail.getHospDeptName());
        applyDateText.setText(formatApplyDate(applyDetail.getApplyDate()));
        conditionText.setText(applyDetail.getDiseaseCondition());
        hospitalText.setText(applyDetail.getLastVisitHospitalName());
        suggestionText.setText(applyDetail.getDiagnose());
        laboratorySheetText.setText(applyDetail.getCheck());
        // The agree/refuse panel is shown only for state 1. hideRefusePanel repeats this rule, so
        // the two places must stay in step.
        if(1 == applyDetail.getState()){
            disposePanel.setVisibility(View.VISIBLE);
        } else {
            disposePanel.setVisibility(View.GONE);
        }
        laboratorySheetGrid.setAdapter(new LaboratorySheetAdapter(this,
                applyDetail.getTestSheets()));
        laboratorySheetGrid.setOnItemClickListener(new SheetItemClickListener(this));
    }

    /**
     * Turns the apply date into a relative label. A difference of 0 gives the "today" string, and
     * a positive difference such as 3 gives apply_date_format filled with 3. Any other value, or a
     * ParseException, returns the raw input string.
     */
    private String formatApplyDate(String applyDate) {
        String str = applyDate;
        try {
            Date today = new Date();
            Date apply = DateUtils.parseDate(applyDate);
            // The sign convention comes from DateUtils.daysBetween. Only 0 and positive values get
            // a label here.
            long diff = DateUtils.daysBetween(apply, today);
            if ( diff == 0 ) {
                str = getString(R.string.today);
            } else if (diff > 0) {
                str = getString(R.string.apply_date_format, diff);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    private void bindListeners() {
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        fixButton.setOnClickListener(this);
        refuseMessageEdit.setOnClickListener(this);
        flagImage.setOnClickListener(this);

        // The fix messages are loaded once per bind. The item clicks are handled by
        // ApplyDetailItemClickListener, which receives this activity.
        fixMessageList.setAdapter(new ApplyDetailFixAdapter(this, getResources().getStringArray(R.array.apply_fix_messages)));
        fixMessageList.setOnItemClickListener(new ApplyDetailItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. The title-bar buttons are fetched from getTitleBar() on
        // each click.
        if (v == agreeButton) {
            showAgreeDialog();
        } else if (v == refuseButton) {
            showRefusePanel();
        } else if (v == fixButton) {
            if (!isFixMessageListVisible()) {
                showFixMessageList();
            } else {
                hideFixMessageList();
            }
        } else if (v == refuseMessageEdit) {
            hideFixMessageList();
        } else if (v == sendMessageButton) {
            String msg = refuseMessageEdit.getText().toString();
            // An empty reason is blocked with a toast. The length is checked without trimming, so
            // text made only of spaces is sent.
            if (msg.length() > 0) {
                new ApplyRefuseTask(this, this, msg).execute();
            } else {
                ToastHelper.showToast(this, R.string.detail_refuse_resion_not_null);
            }
        } else if (v == getTitleBar().getBackButton()) {
            finish();
        } else if (v == flagImage || v == getTitleBar().getRefreshButton()) {
            showPriorityDialog();
        }
    }

    /**
     * Package-visible and replaced on every showAgreeDialog call, so it refers only to the most
     * recent agree dialog.
     */
    Dialog agreeDialog = null;

    private void showAgreeDialog() {

        View dlgView = LayoutInflater.from(this).inflate(
                R.layout.apply_detail_agree_dialog, null);

        View okBtn = dlgView
                .findViewById(R.id.btnDetailDialogSubmit);
        // The confirm and close listeners receive the activity instead of the dialog, so they act
        // through this activity.
        okBtn.setOnClickListener(new DialogConfirmListener(this));

        View closeBtn = dlgView
                .findViewById(R.id.imgBtnDetailDialogClose);
        closeBtn.setOnClickListener(new DialogDismissListener(this));

        agreeDialog = new Dialog(this, R.style.DetailDialogTheme);
        agreeDialog.setContentView(dlgView);
        agreeDialog.show();
    }

    /**
     * Opening the panel hides the action panel, focuses the reason field and then shows the fix
     * list. showFixMessageList hides the keyboard, so the canned list appears instead of the
     * keyboard.
     */
    private void showRefusePanel() {
        if (!isRefusePanelVisible()) {
            disposePanel.setVisibility(View.GONE);
            refusePanel.setVisibility(View.VISIBLE);
            refuseMessageEdit.requestFocus();
            showFixMessageList();
        }
    }

    private boolean isRefusePanelVisible() {
        return refusePanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Restores the action panel under the same state-1 rule as bindDetails and hides the keyboard
     * from the reason field.
     */
    final void hideRefusePanel() {
        if (isRefusePanelVisible()) {
            if(1 == applyDetail.getState()){
                disposePanel.setVisibility(View.VISIBLE);
            } else {
                disposePanel.setVisibility(View.GONE);
            }
            refusePanel.setVisibility(View.GONE);
            SoftKeyboardHider.hideSoftKeyboard(refuseMessageEdit);
        }
    }

    private void showFixMessageList() {
        if (!isFixMessageListVisible()) {
            // The keyboard is hidden before the list appears, so the two don't compete for the
            // lower part of the screen.
            SoftKeyboardShower.hideKeyboard(refuseMessageEdit);
            fixMessageList.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFixMessageListVisible() {
        return fixMessageList.getVisibility() == View.VISIBLE;
    }

    final void hideFixMessageList() {
        if (isFixMessageListVisible()) {
            fixMessageList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, because repeats are ignored. The fix list sits inside the
        // open refuse panel, so the first back closes the list, the second closes the panel and
        // the third reaches super and leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isFixMessageListVisible()) {
                hideFixMessageList();
                return true;
            } else if (isRefusePanelVisible()) {
                hideRefusePanel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    PriorityAdapter choiceAdapter = null;

    private void showPriorityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Package-visible and rebuilt each time the chooser opens. For example, priority 3 checks
        // row 0 and priority 1 checks row 2.
        choiceAdapter = new PriorityAdapter(this);
        // The current priority's row is checked; rows run from 3 down to 0, so it must fall within
        // the adapter's item range.
        builder.setSingleChoiceItems(choiceAdapter, 3 - applyDetail.getPriority(), new PrioritySelectListener(this));
        builder.show();
    }

    // Entry point for listeners declared outside this class
    static void openImageFor(ApplyDetailActivity activity, File image) {
        activity.openImage(image);
    }

    private void openImage(File image) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + image.getPath()),
                "image/*");
        startActivity(intent);
    }

    /**
     * Places needVerify before order in the format. For example, needVerify 5 and order 2 fill
     * topbar_apply_format with (5, 2).
     */
    private void showApplyTopBarTitle(int order, int needVerify) {
        TitleBar titleBar = new TitleBar(this, getSupportActionBar());
        titleBar.setTitle(getString(
                R.string.topbar_apply_format, needVerify,order));
    }
    
    /**
     * Sets a fixed literal title for reviewed items instead of a formatted resource.
     */
    private void showReviewedTitle(){
        TitleBar titleBar = new TitleBar(this, getSupportActionBar());
        titleBar.setTitle("已审项");
    }
    

}
