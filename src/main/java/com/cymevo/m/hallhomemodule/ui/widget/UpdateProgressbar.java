/*
 * Draws a rounded button that doubles as a progress bar. setText and setProgress store the label
 * and the clamped percent, then redraw, and onDraw paints the track, the filled part and the
 * centred label over them.
 */
package com.cymevo.m.hallhomemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cymevo.m.hallhomemodule.R;

/**
 * A game row's button: a rounded bar filled to the download progress (0..100) with the state
 * label drawn over it.
 */
public class UpdateProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";
    private int progress;

    public UpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the label follows the user's font size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(getResources().getColor(R.color.home_progress_bg));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At 0 there is no fill. At 50 on a 200-px bar, the fill's right edge is 100.
        if (progress > 0) {
            rect.right = getWidth() * progress / 100f;
            paint.setColor(getResources().getColor(R.color.home_progress));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setColor(getResources().getColor(R.color.home_text));
        // Ascent is negative and descent positive, so this shifts the baseline so the text's
        // middle sits at the view's vertical centre.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
