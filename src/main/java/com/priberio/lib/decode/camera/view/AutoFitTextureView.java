package com.priberio.lib.decode.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.priberio.pair.IntPair;

/**
 * The preview view the SDK draws the camera into.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the view's width and height in pixels
     */
    public IntPair getTextureViewSize() {
        return new IntPair(getWidth(), getHeight());
    }
}
