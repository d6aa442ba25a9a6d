/*
 * Draws one dot for each unit of the attached ViewFlow's count, evenly spaced and centred. The
 * ViewFlow's selection is drawn solid white and the other dots translucent, and nothing is drawn
 * while no ViewFlow is set.
 */
package cn.com.lorravel.common.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per picture of its ViewFlow; the shown one is filled white.
 */
public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow viewFlow;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = viewFlow == null ? 0 : viewFlow.getCount();
        // The dot radius is a quarter of the height and the centres are three radii apart. With
        // width 200, height 20 and 3 dots: r is 5, step is 15, and the centres are at 85, 100 and
        // 115.
        float r = getHeight() / 4f, step = r * 3, x = (getWidth() - step * (n - 1)) / 2;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == viewFlow.getSelection() ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
