/*
 * Footer row that shows either a hint text or a progress bar and can shrink to zero height.
 * setState picks what shows: 1 gives the release hint, 2 gives only the progress bar, and any
 * other value gives the see-more hint. hide and show change only the inner content's height, and
 * setBottomMargin moves that content by its bottom margin.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

public class XListFooter extends LinearLayout {
	private Context mContext;

	private View footerContent;
	private View progressBar;
	private TextView hintView;

	public XListFooter(Context context) {
		super(context);
		initView(context);
	}

	/** 状态: 1 准备加载, 2 加载中, 其余为普通 */
	public void setState(int state) {
		// Everything is hidden first, so only the view chosen below ends up visible.
		hintView.setVisibility(INVISIBLE);
		progressBar.setVisibility(INVISIBLE);
		hintView.setVisibility(INVISIBLE);
		if (state == 1) {
			hintView.setVisibility(VISIBLE);
			hintView.setText("松开载入更多");
		} else if (state == 2) {
			progressBar.setVisibility(VISIBLE);
		} else {
			hintView.setVisibility(VISIBLE);
			hintView.setText("查看更多");
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and the old margin stays; e.g. -10 keeps the current value,
		// while 0 removes the margin.
		if (height < 0)
			return;
		// Requires footerContent's parent to be a LinearLayout, or this cast throws
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = height;
		footerContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		return lp.bottomMargin;
	}

	/** 隐藏footer */
	 public void hide() {
	 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
	 // Height 0 collapses the content while the footer view itself stays attached.
	 lp.height = 0;
	 footerContent.setLayoutParams(lp);
	 }

	 /** 显示footer */
	 public void show() {
	 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
	 lp.height = LayoutParams.WRAP_CONTENT;
	 footerContent.setLayoutParams(lp);
	 }
	
	 private void initView(Context context) {
		 mContext = context;
		 // Inflating with a null parent drops the layout root's own params, so explicit params are
		 // set after adding it.
		 LinearLayout moreView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		 addView(moreView);
		 moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
		 LayoutParams.WRAP_CONTENT));
		 footerContent = moreView.findViewById(R.id.xlistview_footer_content);
		 progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		 hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	 }
}
