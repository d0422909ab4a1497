/*
 * Text watcher that asks ProfessionEditActivity to search after each edit of the search box. Only
 * afterTextChanged acts; the activity itself drops empty text and any edit made while a query is
 * running.
 */
package com.talvetor.yihuantong;

import android.text.Editable;
import android.text.TextWatcher;

class DiseaseSearchWatcher implements TextWatcher {

	final ProfessionEditActivity activity;

	DiseaseSearchWatcher(ProfessionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Ignored.
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Ignored.
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchDiseases();
	}
}
