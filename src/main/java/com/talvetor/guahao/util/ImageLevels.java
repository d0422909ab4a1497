/*
 * Wraps ImageBinder.setLevel with fixed levels 0 to 5 for ImageBinder.setLevels. setLevel0 hides
 * the view rather than setting a drawable level.
 */
package com.talvetor.guahao.util;

import android.widget.ImageView;

public class ImageLevels {
    public static void setLevel0(ImageView v) {
    	ImageBinder.setLevel(v, 0);
    }

    public static void setLevel1(ImageView v) {
    	ImageBinder.setLevel(v, 1);
    }

    public static void setLevel2(ImageView v) {
    	ImageBinder.setLevel(v, 2);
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
}
