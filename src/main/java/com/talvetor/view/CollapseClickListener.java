/*
 * Click listener on the drop-down content view that asks its SelectBarButton to collapse, and does
 * nothing while the button is already collapsed.
 */
package com.talvetor.view;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final SelectBarButton button;
    CollapseClickListener(SelectBarButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.expanded) {
            button.tryCollapse();
        }
    }
}
