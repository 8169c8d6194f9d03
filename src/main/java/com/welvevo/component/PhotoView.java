/*
 * An ImageView fixed to FIT_CENTER, so a preview keeps its aspect ratio and sits centred.
 */
package com.welvevo.component;

import android.content.Context;
import android.widget.ImageView;

/**
 * 预览大图，按比例居中显示
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
