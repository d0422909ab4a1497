/*
 * Screen where a doctor edits the diseases listed under their profession. Current diseases appear
 * as labels built from the shared DoctorInfoStore. Typing in the search box fires DiseaseHintTask
 * through DiseaseSearchWatcher. Picking a hint runs DiseaseAddTask, which refreshes the store and
 * calls loadLabels and setMode back here, while removable labels start DiseaseDeleteTask. The
 * screen switches between an input mode showing labels and a result mode showing hints, and the
 * searching flag keeps at most one hint request running.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.SoftKeyboardHider;
import com.talvetor.guahao.view.Label;
import com.talvetor.guahao.view.LabelContainer;
import com.talvetor.guahao.view.LabelListener;
import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.app.YiHuantongApplication;
import com.talvetor.yihuantong.server.entity.DiseaseHintResponse;
import com.talvetor.yihuantong.server.entity.DiseaseItem;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.profession_edit)
public class ProfessionEditActivity extends ContentViewActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, LabelListener {
	
	private TitleBar titleBar;
	@InjectView(R.id.editSearch)
	private EditText searchEdit;
	@InjectView(R.id.imgBtnDelete)
	private ImageButton deleteButton;
	@InjectView(R.id.imgBtnCancel)
	private ImageButton cancelButton;
	@InjectView(R.id.listSearchResult)
	private ListView resultList;
	@InjectView(R.id.labelContainer)
	private LabelContainer labelContainer;
	@InjectView(R.id.layoutContainer)
	private View layoutContainer;
	@InjectView(R.id.description)
	private View descriptionView;

	/**
	 * Shared doctor info store, set in onCreate. Labels are read from it, and DiseaseAddTask
	 * writes the refreshed disease list into it.
	 */
	DoctorInfoStore userInfo;

	/**
	 * Injected server API that the disease tasks reach through this field.
	 */
	@Inject
	ServerApi mStub;
	
	/**
	 * Text of the last hint request sent. showHints compares it with the box to decide whether to
	 * search again.
	 */
	private String lastQuery;

	/**
	 * Starts at -1 so the first setMode(0) in onCreate gets past the same-mode check and sets up
	 * the input view.
	 */
	private int mode = -1;

	/**
	 * Hint results shown in resultList through the adapter. They are cleared by clearSearch and
	 * replaced by each showHints.
	 */
	final List<DiseaseItem> diseases = new ArrayList<DiseaseItem>();

	private final DiseaseListAdapter adapter = new DiseaseListAdapter(this);

	/**
	 * True while a hint request is running; searchDiseases returns early while it is set.
	 */
	private boolean searching = false;

	public static Intent createIntent(Context context) {
        return new Intent(context, ProfessionEditActivity.class);
    }

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		initTitleBar();

		userInfo = YiHuantongApplication.getDoctorInfoStore(this);

		setMode(0);

		loadLabels();

		searchEdit.setOnClickListener(this);
		searchEdit.addTextChangedListener(new DiseaseSearchWatcher(this));

		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		labelContainer.setOnLabelClick(this);

		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
	}

	private void initTitleBar() {
        titleBar = new TitleBar(this, getSupportActionBar());
        titleBar.initBar();
        titleBar.setTitle(R.string.main_profession);
        titleBar.setBackIcon(R.drawable.back_button);
        titleBar.setBackVisibility(View.VISIBLE);
        titleBar.setBackListener(new ProfessionEditCloseListener(this));
        titleBar.setRefreshVisibility(View.INVISIBLE);
    }

	/**
	 * Mode 0 shows the labels and the input view, and mode 1 shows the result list; any other
	 * value falls back to the input view. Asking for the current mode again does nothing, so the
	 * input view is not rebuilt or cleared twice.
	 */
	void setMode(int mode) {
		if (mode == this.mode) {
			return;
		}

		this.mode = mode;
		switch (this.mode) {
		case 0:
		default:
			showInputView();
			break;

		case 1:
			showResultList();
			break;
		}
	}

	/**
	 * Also clears the query and the results and hides the keyboard, so leaving result mode throws
	 * away any half-typed search.
	 */
	private void showInputView() {
		cancelButton.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
		descriptionView.setVisibility(View.VISIBLE);
		clearSearch();
		SoftKeyboardHider.hideSoftKeyboard(searchEdit);
	}

	/**
	 * Setting the text to null fires the search watcher, which then stops at the empty-query
	 * check.
	 */
	private void clearSearch() {
		searchEdit.setText(null);
		diseases.clear();
		adapter.notifyDataSetChanged();
	}

	private void showResultList() {
		cancelButton.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		layoutContainer.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
	}

	/**
	 * Labels are rebuilt from scratch. Each one takes as its tag the disease id at the same index
	 * as its name, and onLabelSelected reads that tag back.
	 */
	final void loadLabels() {
		String[] labels = userInfo.getDiseaseNames();
		labelContainer.removeLabels();

		for (int i = 0; i < labels.length; i++) {
			Label label = labelContainer.addLabel(labels[i],
					R.layout.profession_label);
			label.setTag(userInfo.getDiseaseId(i));
		}
	}

	@Override
	public void onClick(View view) {
		// Tapping the search box enters result mode, and cancel returns to input mode. Delete
		// clears the text and results but stays in the current mode.
		if (view == searchEdit) {
			setMode(1);
		} else if (view == cancelButton) {
			setMode(0);
		} else if (view == deleteButton) {
			clearSearch();
		}
	}

	@Override
	public void onLabelSelected(Label label) {
		// A removable label is deleted on the server by its disease id, and a removable label
		// without an id tag is ignored. Any other label is just marked checked.
		if (label.isRemoveable()) {
			String diseaseId = (String) label.getTag();
			if (diseaseId != null) {
				new DiseaseDeleteTask(this, this, diseaseId).execute();
			}
		} else {
			labelContainer.setChecked(label);
		}
	}

	final void searchDiseases() {
		if (searching) {
			return;
		}

		String newQuery = searchEdit.getEditableText().toString();
		// Empty text, as after clearSearch, sends no request.
		if (newQuery.length() <= 0) {
			return;
		}

		lastQuery = newQuery;
		searching = true;

		new DiseaseHintTask(this, this, lastQuery).execute();
	}

	void showHints(DiseaseHintResponse res) {
		diseases.clear();
		diseases.addAll(res.getItems());
		adapter.notifyDataSetChanged();

		searching = false;

		// Edits made during the request were dropped by the searching check, so a changed box
		// triggers one follow-up search. For example, a request for "a" is running and the user
		// types "ab". When the hints for "a" arrive, lastQuery "a" differs from "ab", and a search
		// for "ab" starts.
		String newQuery = searchEdit.getEditableText().toString();
		if (!(lastQuery.equals(newQuery))) {
			searchDiseases();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The chosen hint's diseaseId goes to DiseaseAddTask, which on success reloads the labels
		// and returns to input mode.
		DiseaseItem item = (DiseaseItem) adapter.getItem(pos);
		new DiseaseAddTask(this, this, item.diseaseId).execute();
	}
}
