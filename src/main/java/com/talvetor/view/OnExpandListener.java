/*
 * Expand callbacks: a true result from onBeforeExpand vetoes the change, and onExpandChanged
 * reports the new state afterwards.
 */
package com.talvetor.view;

import android.view.View;

public interface OnExpandListener {
    public boolean onBeforeExpand(View button, boolean expand);
    public void onExpandChanged(View button, boolean expand);
}
