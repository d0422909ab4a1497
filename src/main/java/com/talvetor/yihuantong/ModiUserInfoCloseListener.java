/*
 * Click handler that closes the user-info editor by finishing its ModiUserInfoActivity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiUserInfoCloseListener implements View.OnClickListener {

    final ModiUserInfoActivity activity;

    ModiUserInfoCloseListener(ModiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
