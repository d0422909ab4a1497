/*
 * Shows DiagnoseHistoryFragment in the shared fragment container under a title bar whose back
 * button closes the screen through a listener that receives this activity. The refresh button
 * stays hidden.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.apply.DiagnoseHistoryFragment;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_common_fragment_container)
public class OutPatientHistoryActivity extends BaseStatListActivity {

    public static Intent createIntent(Context context) {

        return new Intent(context, OutPatientHistoryActivity.class);
    }

    private TitleBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBar();
        // Runs on every onCreate, so after a recreation the restored fragment in the container is
        // swapped for a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new DiagnoseHistoryFragment())
                .commit();
    }

    private void setupTopBar() {
        // This screen builds its own bar on the support action bar and initialises it before
        // setting the title, icon and listener.
        topBar = new TitleBar(this, getSupportActionBar());
        topBar.initBar();
        topBar.setTitle(R.string.out_patient_history_title);
        topBar.setBackIcon(R.drawable.back_button);
        topBar.setBackVisibility(View.VISIBLE);
        topBar.setBackListener(new OutPatientCloseListener(this));
        topBar.setRefreshVisibility(View.INVISIBLE);
    }
}
