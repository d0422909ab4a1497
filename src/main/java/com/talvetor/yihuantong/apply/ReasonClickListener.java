/*
 * Passes the tapped row's position from the reason dialog to the fragment's showReason, which
 * shows the matching array entry.
 */
package com.talvetor.yihuantong.apply;

import android.content.DialogInterface;

class ReasonClickListener implements
		DialogInterface.OnClickListener {

	final OutPatientFragment outPatient;

	/* package */ReasonClickListener(OutPatientFragment outPatient) {
		this.outPatient = outPatient;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outPatient.showReason(which);
	}

}
