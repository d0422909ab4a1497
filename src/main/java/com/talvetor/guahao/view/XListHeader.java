/*
 * Header that callers resize while it shows one of three states. State 0 shows the arrow with the
 * normal hint, 1 rotates the arrow up with the ready hint, and 2 swaps the arrow for a progress
 * bar with the loading hint. The inner container starts at height 0, so nothing shows until
 * setVisiableHeight raises it, and negative heights are clamped to 0.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

public class XListHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintView;

	private int state;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int Rotate_Duration = 180;

	public XListHeader(Context context) {
		super(context);
		state = 0;
		initView(context);
	}

	private void initView(Context context) {
		// 顶部刷新
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, lp);
		// Bottom gravity places the container at this view's lower edge whenever this view is
		// taller than the container.
		setGravity(Gravity.BOTTOM);

		// 箭头
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		// hint_text
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		//进度条
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// 动态改变箭头方向
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(Rotate_Duration);
		// Fill-after keeps the arrow at its final angle once the 180 ms rotation ends; both
		// rotations pivot on the arrow's centre.
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(Rotate_Duration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * 设置头部状态
	 * 
	 * @param state
	 *            : 0 普通, 1 准备刷新, 2 刷新中
	 */
	public void setState(int state) {
		// Repeating the current state returns at once, so an animation already running is not
		// restarted.
		if (state == this.state)
			return;

		// Only state 2 hides the arrow; every other value, even an unknown one, shows the arrow
		// and hides the progress bar.
		if (state == 2) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

		switch (state) {
		case 0:
			// Leaving state 1 plays the rotation back down to 0 degrees, while leaving state 2
			// clears any rotation still held.
			if (this.state == 1) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (this.state == 2) {
				arrowImage.clearAnimation();
			}
			hintView.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintView.setText(R.string.xlistview_header_hint_loading);
			break;
		// Unknown states change only visibility, yet they are still stored as the current state
		// below.
		default:
		}
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which lags a new setVisiableHeight value until the next
		// layout pass.
		return container.getHeight();
	}
}
