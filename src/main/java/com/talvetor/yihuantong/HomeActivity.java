/*
 * Hosts the four-tab main screen. Each tab click or selectTab call goes through showTab, which
 * swaps a new fragment into the pager container and then rechecks the buttons so exactly one stays
 * checked. The checked-state listener recolors the button text, so text colors follow every
 * setChecked call. currentTab stops the fragment already on screen from being rebuilt. Leaving
 * takes two back presses: the first shows a toast and arms a timer task, and a second press while
 * the pending flag is still set goes to the superclass.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.talvetor.view.TitleBarBase;
import com.talvetor.view.TitleBarImpl;
import com.talvetor.yihuantong.apply.ApplyListFragment;
import com.talvetor.yihuantong.apply.HomeFragment;
import com.talvetor.yihuantong.apply.OutPatientFragment;
import com.talvetor.yihuantong.apply.SettingsFragment;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 主界面
 */
@ContentView(R.layout.main)
public class HomeActivity extends BaseStatListActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * With the clear-top flag, an existing HomeActivity in the task is brought forward and the
     * activities above it are removed, instead of another home screen being stacked on top.
     */
    public static Intent createIntent(Context context) {

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    @InjectView(R.id.tabHome)
    private RadioButton homeTab;
    @InjectView(R.id.tabApply)
    private RadioButton applyTab;
    @InjectView(R.id.tabStop)
    private RadioButton stopTab;
    @InjectView(R.id.tabSetting)
    private RadioButton settingTab;
    private RadioButton[] tabs;
    private TitleBarBase titleBar;
    /**
     * -1 means no tab has been shown yet, so the same-tab check does not skip the showTab(0) call
     * in onCreate.
     */
    private int currentTab = -1;

    /**
     * Set by the first back press. While it is true, the next back press goes to the superclass.
     */
    volatile Boolean exitPending = false;

    /**
     * Stops a second timer task from being scheduled while one is still waiting.
     */
    volatile Boolean exitScheduled = false;
    Timer timer = new Timer();

    TimerTask exitTask = new HomeTimerTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarImpl(this);
        applyTab.setOnClickListener(this);
        applyTab.setOnCheckedChangeListener(this);

        homeTab.setOnClickListener(this);
        homeTab.setOnCheckedChangeListener(this);

        stopTab.setOnClickListener(this);
        stopTab.setOnCheckedChangeListener(this);

        settingTab.setOnClickListener(this);
        settingTab.setOnCheckedChangeListener(this);
        // The array order fixes the tab indices: home 0, apply 1, stop 2, settings 3. These match
        // the cases in showTab, and the array must be filled before showTab runs because
        // updateTabStates walks it.
        tabs = new RadioButton[] { homeTab, applyTab, stopTab, settingTab };
        showTab(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            button.setTextColor(getResources().getColor(
                    R.color.tab_button_text_color_checked));
        } else {
            button.setTextColor(getResources().getColor(
                    R.color.tab_button_text_color_unchecked));
        }
    }

    /**
     * A click on any view other than the four tabs gives -1 and is ignored.
     */
    @Override
    public void onClick(View v) {
        int tab = indexOfTab(v);
        if (tab >= 0) {
            showTab(tab);
        }
    }

    private int indexOfTab(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // First back press only shows a hint; a second one within the delay is passed on
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && !exitPending) {
            exitPending = true;
            Toast.makeText(this, R.string.app_close_confirm,
                    Toast.LENGTH_SHORT).show();

            // A java.util.Timer accepts a given TimerTask only once, so each warning schedules a
            // new one; it clears both flags when the delay ends.
            if (!exitScheduled) {
                exitScheduled = true;
                exitTask = new HomeTimerTask(this);
                timer.schedule(exitTask, 1200);
            }
        } else {
            // Reached by every non-back key, by repeated back events and by a back press while
            // exitPending is set.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any waiting exit task, so it cannot run after the activity is
        // gone, and it ends the timer's thread.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Public entry point for switching tabs. An index outside 0..3, for example 4 or -1, is
     * dropped before it reaches showTab.
     */
    public void selectTab(int tab) {
        if (tab < 0 || tab >= 4) {
            return;
        }

        showTab(tab);
    }

    public TitleBarBase getTitleBar() {
        return titleBar;
    }

    /**
     * Asking for the tab already shown returns early, so repeated clicks do not rebuild its
     * fragment.
     */
    private void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }

        switch (tab) {
        case 0:
            showHomeFragment();
            break;
        case 1:
            showApplyFragment();
            break;
        case 2:
            showOutPatientFragment();
            break;
        case 3:
            showSettingsFragment();
            break;
        }
        currentTab = tab;
        updateTabStates(tab);
    }

    /**
     * Leaves exactly one button checked, whatever toggle a click caused. Each setChecked fires
     * onCheckedChanged, which recolors that button's text.
     */
    private void updateTabStates(int selectedTab) {
        for (int i = 0; i < tabs.length; i++) {
            if (i == selectedTab) {
                tabs[i].setChecked(true);
            } else {
                tabs[i].setChecked(false);
            }
        }
    }

    /**
     * Each show method builds a fresh fragment to replace the content of pagerContent.
     * commitAllowingStateLoss does not throw once state is saved, but that change may be lost when
     * the activity is restored.
     */
    private void showHomeFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pagerContent, new HomeFragment())
                .commitAllowingStateLoss();
    }

    private void showApplyFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pagerContent, new ApplyListFragment())
                .commitAllowingStateLoss();
    }

    private void showSettingsFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pagerContent, new SettingsFragment())
                .commitAllowingStateLoss();
    }

    private void showOutPatientFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pagerContent, new OutPatientFragment())
                .commitAllowingStateLoss();
    }

}
