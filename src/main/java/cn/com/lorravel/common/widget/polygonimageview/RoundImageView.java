/*
 * Clips the image to the view's centred circle while drawing it, then strokes a white ring just
 * inside that circle's edge when the thickness is positive. setmBorderThickness stores the new
 * width and redraws the view.
 */
package cn.com.lorravel.common.widget.polygonimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown in a circle, with a white ring of mBorderThickness pixels around it.
 */
public class RoundImageView extends ImageView {
    private int mBorderThickness;
    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
    }

    public void setmBorderThickness(int thickness) {
        mBorderThickness = thickness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 100 by 80 view gets a circle of radius 40
        // centred at (50, 40).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to the image, so the ring drawn
        // afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderThickness > 0) {
            border.setStrokeWidth(mBorderThickness);
            // The stroke is centred on its path, so using r minus half the thickness keeps the
            // ring inside the circle: with r 40 and thickness 4 it covers radii 36 to 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - mBorderThickness / 2f, border);
        }
    }
}
