package com.talvetor.yihuantong.server.entity;

import java.io.Serializable;

/**
 * One image URL paired with its caption text, built from the same index of both arrays in
 * ApplyDetailResponse.
 */
public class ApplyDetailResponse$TestSheet implements Serializable {

		private static final long serialVersionUID = 1L;

		public String imageUrl;
		public String text;

		public ApplyDetailResponse$TestSheet(final String imageUrl, final String text) {
			this.imageUrl = imageUrl;
			this.text = text;
		}

	}
