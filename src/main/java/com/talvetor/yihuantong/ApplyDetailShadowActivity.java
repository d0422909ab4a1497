/*
 * Shows a full-screen guide overlay. The int extra selects either the list or the detail layout,
 * and a tap on the overlay view returns RESULT_OK and closes it. A missing or unknown type (read
 * as -1) matches no case and leaves shadowView null, so no click listener is attached.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import roboguice.inject.ContentView;

@ContentView(R.layout.shadow_apply_detail)
public class ApplyDetailShadowActivity extends BaseStatActivity implements View.OnClickListener{

    private View shadowView = null;

    /**
     * Private, so callers must go through newIntent to supply the type.
     */
    private static final String KEY_TYPE = "shadow.type";
    public static final int SHADOW_LIST = 0;
    public static final int SHADOW_DETAIL = 1;

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, ApplyDetailShadowActivity.class);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showShadowLayout(getIntent().getIntExtra(KEY_TYPE, -1));
        if (shadowView != null) {
            shadowView.setOnClickListener(this);
        }
    }

    /**
     * In each case, setContentView must run before findViewById, because the overlay's root view
     * exists only after its layout is set.
     */
    private void showShadowLayout(int type) {
        switch (type) {
            case SHADOW_LIST:
                setContentView(R.layout.shadow_apply_list);
                shadowView = findViewById(R.id.shadow_apply_list);
                break;

            case SHADOW_DETAIL:
                setContentView(R.layout.shadow_apply_detail);
                shadowView = findViewById(R.id.shadow_apply_detail);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Set before finish, which hands the result to the caller.
        setResult(RESULT_OK);
        finish();
    }
}
