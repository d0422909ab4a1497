/*
 * Wraps an ActionBarSherlock action bar whose custom view is the top_bar layout, and offers
 * chained setters for the caption and the back and refresh buttons. create is the usual entry
 * point: it installs the custom view through initBar and turns off home-as-up. Every setter looks
 * its view up in the current custom view on each call and silently skips when that view is not
 * found.
 */
package com.talvetor.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

public class TitleBar {
    private Activity activity;
    private com.actionbarsherlock.app.ActionBar actionBar;

    public static TitleBar create(Activity activity, com.actionbarsherlock.app.ActionBar actionBar) {
        TitleBar tb = new TitleBar(activity, actionBar);
        tb.initBar();

        actionBar.setDisplayHomeAsUpEnabled(false);

        return tb;
    }

    public TitleBar(Activity activity, com.actionbarsherlock.app.ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * Must run before the setters, since they search the custom view installed here.
     */
    public void initBar() {
        actionBar.setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_STANDARD);
        // The custom view is set first; the single-flag setDisplayOptions after it replaces every
        // display option, so only this view shows, with no title or home icon.
        actionBar.setCustomView(R.layout.top_bar);
        // 16: 显示自定义视图
        actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    public Button getBackButton() {
        // Null when actionBar.getCustomView() gives no view or the id is absent; the cast assumes ibBack is a
        // Button.
        return (Button) findBarView(R.id.ibBack);
    }

    /**
     * Like getBackButton, returns null when the custom view or ibRefresh is missing.
     */
    public Button getRefreshButton() {
        return (Button) findBarView(R.id.ibRefresh);
    }

    public TitleBar setTitle(int resId) {
        // Resolves the string through the activity, then reuses the String overload.
        return setTitle(activity.getString(resId));
    }

    public TitleBar setTitle(String title) {
        // The cast assumes tvCaption is a TextView; a null lookup leaves the title unchanged.
        TextView caption = (TextView) findBarView(R.id.tvCaption);

        if (caption != null) {
            caption.setText(title);
        }

        return this;
    }

    public TitleBar setBackIcon(int drawableId) {
        // The drawable id is resolved through the activity's resources before delegating.
        return setBackIcon(activity.getResources().getDrawable(drawableId));
    }

    public TitleBar setBackIcon(Drawable drawable) {
        Button ib = (Button) findBarView(R.id.ibBack);

        if (ib != null) {
            ib.setBackgroundDrawable(drawable);
        }

        return this;
    }

    public TitleBar setBackText(int resId) {
        return setBackText(activity.getString(resId));
    }

    public TitleBar setBackText(String text) {
        Button ib = (Button) findBarView(R.id.ibBack);

        if (ib != null) {
            ib.setText(text);
        }

        return this;
    }

    public TitleBar setBackListener(View.OnClickListener listener) {
        Button ib = (Button) findBarView(R.id.ibBack);

        if (ib != null) {
            ib.setOnClickListener(listener);
        }

        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public TitleBar setBackVisibility(int visibility) {
        Button ib = (Button) findBarView(R.id.ibBack);

        if (ib != null) {
            ib.setVisibility(visibility);
        }

        return this;
    }

    public TitleBar setRefreshIcon(int drawableId) {
        return setRefreshIcon(activity.getResources().getDrawable(drawableId));
    }

    public TitleBar setRefreshIcon(Drawable drawable) {
        Button ib = (Button) findBarView(R.id.ibRefresh);

        if (ib != null) {
            ib.setBackgroundDrawable(drawable);
        }

        return this;
    }

    public TitleBar setRefreshText(int resId) {
        return setRefreshText(activity.getString(resId));
    }

    public TitleBar setRefreshText(String text) {
        Button ib = (Button) findBarView(R.id.ibRefresh);

        if (ib != null) {
            ib.setText(text);
        }

        return this;
    }

    public TitleBar setRefreshListener(View.OnClickListener listener) {
        Button ib = (Button) findBarView(R.id.ibRefresh);

        if (ib != null) {
            ib.setOnClickListener(listener);
        }

        return this;
    }

    public TitleBar setRefreshVisibility(int visibility) {
        Button ib = (Button) findBarView(R.id.ibRefresh);

        if (ib != null) {
            ib.setVisibility(visibility);
        }

        return this;
    }

    /**
     * When actionBar.getCustomView() returns null, every setter becomes a no-op.
     */
    private View findBarView(int viewId) {
        View view = actionBar.getCustomView();

        return (view != null) ? view.findViewById(viewId) : null;
    }
}
