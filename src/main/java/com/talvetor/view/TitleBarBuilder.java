/*
 * Chained setters that apply visibility, icons, text and listeners to a TitleBarBase host's back
 * button, refresh button and caption. Each call fetches the view from the host again and returns
 * this builder.
 */
package com.talvetor.view;

import android.view.View;
import android.widget.Button;

public class TitleBarBuilder {
    private TitleBarBase host;

    public TitleBarBuilder(TitleBarBase host) {
        this.host = host;
    }

    public TitleBarBuilder setBackVisible(boolean visible) {
        // No null check is made here, so the host must return existing views, or these calls throw
        // NullPointerException.
        Button button = host.getBackButton();
        if (visible) {
            button.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses INVISIBLE, not GONE, so the button keeps its space in the layout.
            button.setVisibility(View.INVISIBLE);
        }
        
        return this;
    }

    public TitleBarBuilder setBackIcon(int drawableId) {
        host.getBackButton().setBackgroundResource(drawableId);
        
        return this;
    }
    
    public TitleBarBuilder setBackListener(View.OnClickListener listener) {
        host.getBackButton().setOnClickListener(listener);

        return this;
    }
    
    public TitleBarBuilder setCaption(String text) {
        host.getCaptionView().setText(text);

        return this;
    }
    public TitleBarBuilder setCaption(int resId) {
    	// The int overload treats the value as a string resource id, not as text to show.
    	host.getCaptionView().setText(resId);

        return this;
    }

    public TitleBarBuilder setRefreshVisible(boolean visible) {
        Button button = host.getRefreshButton();
        if (visible) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    public TitleBarBuilder setRefreshIcon(int drawableId) {
        host.getRefreshButton().setBackgroundResource(drawableId);
        
        return this;
    }

    public TitleBarBuilder setRefreshText(int resId) {
        host.getRefreshButton().setText(resId);

        return this;
    }
    
    public TitleBarBuilder setRefreshText(String text) {
        host.getRefreshButton().setText(text);

        return this;
    }

    public TitleBarBuilder setRefreshListener(View.OnClickListener listener) {
        host.getRefreshButton().setOnClickListener(listener);

        return this;
    }
}
