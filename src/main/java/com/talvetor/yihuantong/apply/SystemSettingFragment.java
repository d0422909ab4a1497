/*
 * Lets the user switch sound and vibration on or off with two switches mirrored in the private
 * client_preferences file. When the view is created, the saved values are loaded into the
 * switches, and both default to on when nothing is stored. After that, each change to either
 * switch is written straight back through onCheckedChanged.
 */
package com.talvetor.yihuantong.apply;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetor.guahao.view.Switch;
import com.talvetor.guahao.view.ViewVisibilityListener;
import com.talvetor.yihuantong.R;

import roboguice.inject.InjectView;

public class SystemSettingFragment extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment implements
        View.OnClickListener, ViewVisibilityListener {

    @InjectView(R.id.checkAudioEnabled)
    private Switch audioSwitch;

    @InjectView(R.id.checkVibrateEnabled)
    private Switch vibrateSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.system_setting, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved values are set before the listeners are attached, so restoring them cannot write
        // anything back.
        audioSwitch.setChecked(isSoundEnabled());
        vibrateSwitch.setChecked(isVibrateEnabled());
        audioSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        
    }

    @Override
    public void onCheckedChanged(View sender, boolean newValue) {

        // Senders are matched by identity; any other view is ignored.
        if (sender == audioSwitch)
            setSoundEnabled(newValue);
        else if (sender == vibrateSwitch)
            setVibrateEnabled(newValue);
    }

    private boolean isSoundEnabled() {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "client_preferences", Context.MODE_PRIVATE);
        // Both flags read as true when no value has been stored yet.
        return preferences.getBoolean("SETTINGS_SOUND_ENABLED", true);
    }

    private boolean isVibrateEnabled() {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "client_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("SETTINGS_VIBRATE_ENABLED", true);
    }

    private void setSoundEnabled(boolean enabled) {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "client_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SETTINGS_SOUND_ENABLED", enabled);
        // commit writes synchronously, so the new value is saved before the switch handler
        // returns.
        editor.commit();
    }

    private void setVibrateEnabled(boolean enabled) {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "client_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SETTINGS_VIBRATE_ENABLED", enabled);
        editor.commit();
    }
}
