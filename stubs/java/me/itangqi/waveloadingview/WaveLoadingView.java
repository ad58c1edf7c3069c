package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the WaveLoadingView library (not served by any registry): a circle filled with
 * water up to the progress level, its surface one still wave.
 */
public class WaveLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progressValue;

    /**
     * No layout attributes are read here, while the library takes shape, colours, titles and
     * starting progress from its own attributes.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), level = h * (100 - progressValue) / 100f;
        path.reset();
        path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        canvas.clipPath(path);
        paint.setColor(Color.parseColor("#DDEEFF"));
        canvas.drawPaint(paint);
        path.reset();
        path.moveTo(0, level);
        path.quadTo(w / 4, level - h / 20, w / 2, level);
        path.quadTo(w * 3 / 4, level + h / 20, w, level);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        paint.setColor(Color.parseColor("#3F8EFC"));
        canvas.drawPath(path, paint);
    }
}
