/*
 * Clips its own drawing to a rounded rectangle the size of the view before the ImageView draws the
 * image.
 */
package com.callero.luck.wdiget.RoudImagView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn with rounded corners. */
public class RoundedImageView extends ImageView {
    private float radius;
    private final Path path = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        this.radius = radius;
        // Redraws so the new radius takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so a resize or a new radius
        // applies at once. With radius 0 the clip is the plain rectangle.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is cut to the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
