/*
 * Wraps ImageBinder.setLevel with fixed drawable levels 1 to 8, as used by
 * ImageBinder.setPatientImage. Each level is nonzero, so every call also makes the view visible.
 */
package com.talvetor.guahao.util;

import android.widget.ImageView;

public class ExtendedImageLevels {
	 public static void setLevel1(ImageView v) {
	    	ImageBinder.setLevel(v, 1);
	    }

	    public static void setLevel2(ImageView v) {
	    	ImageBinder.setLevel(v, 2);
	    }

	    public static void setLevel7(ImageView v) {
	    	ImageBinder.setLevel(v, 7);
	    }

	    public static void setLevel8(ImageView v) {
	    	ImageBinder.setLevel(v, 8);
	    }
	    
	    public static void setLevel3(ImageView v) {
	    	ImageBinder.setLevel(v, 3);
	    }

	    public static void setLevel4(ImageView v) {
	    	ImageBinder.setLevel(v, 4);
	    }

	    public static void setLevel5(ImageView v) {
	    	ImageBinder.setLevel(v, 5);
	    }

	    public static void setLevel6(ImageView v) {
	    	ImageBinder.setLevel(v, 6);
	    }
}
