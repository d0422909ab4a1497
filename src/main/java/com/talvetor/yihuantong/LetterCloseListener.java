/*
 * Close button for the letter-of-thanks screen; a click finishes the activity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class LetterCloseListener implements View.OnClickListener {
    final LetterOfThanksActivity activity;

    LetterCloseListener(LetterOfThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
