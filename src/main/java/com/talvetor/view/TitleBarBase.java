/*
 * Abstract title bar that exposes hide, show and its back, refresh and caption views; builder
 * wraps it in a new TitleBarBuilder on each call.
 */
package com.talvetor.view;

import android.widget.Button;
import android.widget.TextView;

public abstract class TitleBarBase {
    public abstract void hide();
    public abstract void show();

    public abstract Button getBackButton();
    public abstract Button getRefreshButton();
    public abstract TextView getCaptionView();

    public TitleBarBuilder builder() {
        return new TitleBarBuilder(this);
    }
}
