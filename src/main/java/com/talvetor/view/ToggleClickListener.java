/*
 * Click listener that SelectBarButton installs on itself; it calls tryCollapse when the button is
 * expanded and tryExpand otherwise, so the OnExpandListener can veto either change.
 */
package com.talvetor.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final SelectBarButton button;

    ToggleClickListener(SelectBarButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.expanded) {
            button.tryCollapse();
        } else {
            button.tryExpand();
        }
    }

}
