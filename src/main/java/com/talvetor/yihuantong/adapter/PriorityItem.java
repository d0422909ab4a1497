/*
 * Holds one priority choice: the numeric value, used as both item id and flag image state, and the
 * label shown to the user.
 */
package com.talvetor.yihuantong.adapter;

/**
 * 优先级数据
 * 
 */
public class PriorityItem {
	public int value;
	public String label;

	public PriorityItem(int value, String label) {
		this.value = value;
		this.label = label;
	}

}
