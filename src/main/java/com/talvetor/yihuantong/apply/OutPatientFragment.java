/*
 * Screen where the user picks a date range through CalendarActivity, picks a reason from a
 * string-array dialog and types a remark, then submits them with StopDiagnoseTask from the title
 * bar's refresh button. On view creation it defaults to today as a whole day and shows the first
 * reason. It then starts CheckStatusTask, which runs only until a check succeeds. The tasks and
 * ReasonClickListener reach back into its package-private members: mStub, demoEdit, statusLoaded,
 * showReason and showNotOpenedDialog.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.SoftKeyboardHider;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBarBase;
import com.talvetor.yihuantong.CalendarActivity;
import com.talvetor.yihuantong.CalendarActivity.CalendarData;
import com.talvetor.yihuantong.CalendarActivity.DateSchedule;
import com.talvetor.yihuantong.HomeActivity;
import com.talvetor.yihuantong.OutPatientHistoryActivity;
import com.talvetor.yihuantong.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import roboguice.inject.InjectView;

public class OutPatientFragment extends RoboSherlockFragment implements
		View.OnClickListener {

	@InjectView(R.id.TimeText)
	private TextView timeText;

	@InjectView(R.id.ReasonText)
	private TextView reasonText;

	@InjectView(R.id.DemoEdit)
	EditText demoEdit;

	@Inject
	ServerApi mStub;

	private TitleBarBase topBar;
	/**
	 * Non-null once onViewCreated has run, and replaced only by a non-null calendar result.
	 */
	private CalendarActivity.CalendarData selectedData;

	/**
	 * Written by CheckStatusTask after a successful query; while true, checkStatus starts no new
	 * task.
	 */
	boolean statusLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_outpatient, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The superclass call fills the @InjectView fields, so it has to come before timeText or
		// reasonText are used below.
		super.onViewCreated(view, savedInstanceState);

		// Must precede checkStatus, which does nothing while topBar is null.
		setupTopBar();

		// One Calendar serves as both start and end with ALL schedules, so the default is today as
		// a whole day; StopDiagnoseTask turns that into codes 1 and 3.
		Calendar cal = Calendar.getInstance();
		selectedData = new CalendarActivity.CalendarData(cal,
				CalendarActivity.DateSchedule.ALL, cal,
				CalendarActivity.DateSchedule.ALL);
		showTime(selectedData);
		showReason(0);

		timeText.setOnClickListener(this);
		reasonText.setOnClickListener(this);

		checkStatus();
	}

	@Override
	public void onClick(View v) {
		if (v == timeText) {
			startActivityForResult(CalendarActivity.newIntent(getActivity()),
					REQUEST_CODE_CALENDAR);
		} else if (v == reasonText) {
			showReasonDialog();
		} else if (topBar != null) {
			if (v == topBar.getRefreshButton()) {
				submitStopDiagnose();
			} else if (v == topBar.getBackButton()) {
				startActivity(OutPatientHistoryActivity
						.createIntent(getActivity()));
			}
		}
	}

	private void submitStopDiagnose() {
		// This is the label text as showReason formatted it, not the raw array entry.
		String reason = reasonText.getText().toString();
		// Trimmed, so a remark of only spaces counts as empty and is refused with a toast.
		String demo = demoEdit.getText().toString().trim();
		if (demo.length() == 0) {
			ToastHelper.showToast(getActivity(), R.string.not_null);
			demoEdit.requestFocus();
		} else if (selectedData != null) {
			SoftKeyboardHider.hideSoftKeyboard(demoEdit);
			new StopDiagnoseTask(this, getActivity(), selectedData, reason, demo)
					.execute();
		}
	}

	private void showReasonDialog() {
		String[] reasonArray = getResources().getStringArray(
				R.array.out_patient_reasons);
		// The dialog lists the same array showReason reads, so the tapped position indexes it
		// directly.
		new AlertDialog.Builder(getActivity()).setItems(reasonArray,
				new ReasonClickListener(this)).show();

	}

	/**
	 * 0xff is 255, within the lower 16 bits that support-library fragments allow for request
	 * codes.
	 */
	static final int REQUEST_CODE_CALENDAR = 0xff;

	void showReason(int index) {
		String[] reasonArray = getResources().getStringArray(
				R.array.out_patient_reasons);
		// An out-of-range index is ignored and the previous text stays.
		if (index >= 0 && index < reasonArray.length) {
			reasonText.setText(getString(R.string.outpatient_reson_format,
					reasonArray[index]));
		}
	}

	private void setupTopBar() {
		// Under any other host topBar stays null, which turns off both submitting and the status
		// check.
		if (getActivity() instanceof HomeActivity) {
			HomeActivity activity = (HomeActivity) getActivity();
			topBar = activity.getTitleBar();
			topBar.builder().setCaption(R.string.tab_str_outpatient)
					.setBackVisible(true)
					.setBackIcon(R.drawable.top_bar_btn_history)
					.setBackListener(this).setRefreshVisible(true)
					.setRefreshText(R.string.topbar_btn_apply)
					.setRefreshIcon(R.drawable.top_bar_btn_bg)
					.setRefreshListener(this);
			topBar.show();
		}
	}

	public void checkStatus() {
		FragmentActivity activity = getActivity();
		// Needs a title bar and an attached activity, and runs only while no earlier check has
		// succeeded; callers may invoke it again to retry.
		if (topBar != null && activity != null && !statusLoaded) {
			new CheckStatusTask(this, activity).execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_CALENDAR:
			// A cancelled pick, a null intent or a missing "Date-Selected" extra keeps the
			// previous selection and label.
			if (resultCode == Activity.RESULT_OK && data != null) {
				CalendarActivity.CalendarData date = (CalendarActivity.CalendarData) data
						.getSerializableExtra("Date-Selected");
				if (date != null) {
					selectedData = date;
					showTime(date);
				}
			}
			break;
		default:
			break;
		}
	}

	private void showTime(CalendarActivity.CalendarData date) {
		// Month and day are zero-padded and dot-separated, so month 3 day 5 shows as 03.05; each
		// end is followed by its schedule label.
		DateFormat format = new SimpleDateFormat("MM.dd",
				Locale.getDefault());
		timeText.setText(getString(R.string.outpatient_time_format,
				format.format(date.startDate.getTime()),
				CalendarActivity.formatSchedule(getActivity(),
						date.startSchedule),
				format.format(date.endDate.getTime()),
				CalendarActivity.formatSchedule(getActivity(), date.endSchedule)));
	}

	// Period code for the start of the range: 1 morning, 2 afternoon, 3 night; a whole day starts at 1
	public static int toStartCode(CalendarActivity.DateSchedule schedule) {
		// The switch has no default branch, so ALL or any other constant keeps this 1; a null
		// schedule makes the enum switch throw NullPointerException.
		int ret = 1;
		switch (schedule) {
		case AM:
			ret = 1;
			break;
		case PM:
			ret = 2;
			break;
		case NIGHT:
			ret = 3;
			break;
		}
		return ret;
	}

	// Period code for the end of the range: 1 morning, 2 afternoon, 3 night; a whole day ends at 3
	public static int toEndCode(CalendarActivity.DateSchedule schedule) {
		// Other constants keep 3 here, so an ALL-to-ALL range becomes codes 1 to 3.
		int ret = 3;
		switch (schedule) {
		case AM:
			ret = 1;
			break;
		case PM:
			ret = 2;
			break;
		case NIGHT:
			ret = 3;
			break;
		}
		return ret;
	}

	public static String formatDate(Calendar calendar) {
		// The string StopDiagnoseTask passes as its start and end dates.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		return format.format(calendar.getTime());
	}

	public void showNotOpenedDialog() {
		// The OK button has a null listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.stop_diagnose_not_opened)
				.setTitle(R.string.prompt).setPositiveButton(R.string.ok, null)
				.show();
	}
}
