/*
 * TitleBarBase backed by the activity's view with id actionbar. hide and show switch that view
 * between GONE and VISIBLE, and the getters find ibBack, ibRefresh and tvCaption inside it on each
 * call.
 */
package com.talvetor.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

public class TitleBarImpl extends TitleBarBase{
    private View actionBar;

    public TitleBarImpl(Activity activity) {
        // Looked up only once, so the activity's content view must already be set when this is
        // constructed.
        actionBar = activity.findViewById(R.id.actionbar);
    }

    @Override
    public void hide() {
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        actionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Button getBackButton() {
        return (Button) actionBar.findViewById(R.id.ibBack);
    }

    @Override
    public Button getRefreshButton() {
        return (Button) actionBar.findViewById(R.id.ibRefresh);
    }

    @Override
    public TextView getCaptionView() {
        return (TextView) actionBar.findViewById(R.id.tvCaption);
    }
}
