/*
 * Callback that receives the Label chosen when a label is selected.
 */
package com.talvetor.guahao.view;

public interface LabelListener {
	public void onLabelSelected(Label label);
}
