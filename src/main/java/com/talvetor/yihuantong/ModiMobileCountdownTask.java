/*
 * Timer task that passes each tick to the UI thread, because the Timer's own thread must not touch
 * the activity's views.
 */
package com.talvetor.yihuantong;

import java.util.TimerTask;

class ModiMobileCountdownTask extends TimerTask {

	final ModiMobileActivity activity;

	ModiMobileCountdownTask(ModiMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ModiMobileCountdownTick(this));
	}
}
