/*
 * Shows the static help layout and, under HomeActivity, sets the shared title bar to the help
 * caption with the back and refresh buttons hidden. Its lifecycle callbacks write to the debug log
 * under the HelpFragment tag.
 */
package com.talvetor.yihuantong.apply;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetor.view.TitleBarBase;
import com.talvetor.yihuantong.HomeActivity;
import com.talvetor.yihuantong.R;

public class HelpFragment extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment {

    private static final String TAG = "HelpFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "-->onCreateView");

        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_help, container,
                        false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTopBar();

        Log.d(TAG, "-->onViewCreated");
    }
    
    private void updateTopBar() {
        // The title bar belongs to HomeActivity, so under any other host the bar is left as it is.
        if (getActivity() instanceof HomeActivity) {;
            TitleBarBase topbar=((HomeActivity)(getActivity())).getTitleBar();
            topbar.builder().setCaption(R.string.tab_str_help)
                .setBackVisible(false)
                .setRefreshVisible(false);

            topbar.show();
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "-->onDestroyView");
        super.onDestroyView();
    }

}
