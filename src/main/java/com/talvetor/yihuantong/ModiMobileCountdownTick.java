/*
 * Runs one tick of the resend countdown on the UI thread, driven by the activity's
 * countdownSeconds field.
 */
package com.talvetor.yihuantong;

class ModiMobileCountdownTick implements Runnable {
	final ModiMobileCountdownTask task;
	ModiMobileCountdownTick(ModiMobileCountdownTask task) {
		this.task = task;
	}
	@Override
    public void run() {
		// Starting at 60, the first tick disables the button and drops the count to 59. The next
		// 59 ticks show 59 down to 1. The tick that finds 0 re-enables the button, resets the
		// count to 60 and cancels the timer, about one minute in all.
		if(task.activity.countdownSeconds==0){
			task.activity.verifyButton.setText(R.string.setting_contact_btn_again);
			task.activity.verifyButton.setEnabled(true);
			task.activity.countdownSeconds=60;
			task.activity.countdownTimer.cancel();
		}else if(task.activity.countdownSeconds==60){
			task.activity.verifyButton.setEnabled(false);
			task.activity.verifyButton.setText(task.activity.getString(R.string.setting_contact_btn_again));
			task.activity.countdownSeconds--;
		}else{
			task.activity.verifyButton.setText(task.activity.getString(R.string.setting_contact_btn_format, task.activity.countdownSeconds));
			task.activity.countdownSeconds--;
		}
    }
}
