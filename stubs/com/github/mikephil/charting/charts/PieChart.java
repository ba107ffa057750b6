/*
 * Stand-in for the chart library's pie chart, which no registry here serves: a small working
 * replacement with only the members that the app calls. It draws one slice per entry of its
 * data, sized by the entry's share of the total, in the data set's colours, with the entry's
 * label and the value formatter's text; sizes given in dp.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws the pie straight onto the canvas: onDraw fits the description, legend and pie inside the
 * padding, then sweeps one arc per entry clockwise from the top, scaled by the animated phase.
 * Here it extends View, unlike the library's chart, which is a ViewGroup.
 */
public class PieChart extends View {
    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean drawHole = true;
    private boolean drawSlicesUnderHole = true;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    /**
     * This defaults to 10 here, unlike the library, whose entry labels start at 13 dp.
     */
    private float entryLabelTextSize = 10f;
    private int entryLabelColor = Color.WHITE;
    private Typeface entryLabelTypeface;
    private float extraLeftOffset;
    private int highlightedIndex = -1;
    private float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public PieData getData() {
        return data;
    }

    /** New data drops the highlight. */
    public void setData(PieData data) {
        this.data = data;
        highlightedIndex = -1;
    }

    /** Pulls the slice at index x of the only data set out by the data set's selection shift. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        highlightedIndex = data != null && dataSetIndex == 0 ? (int) x : -1;
        invalidate();
    }

    /** Grows the slices from nothing to their full size over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + extraLeftOffset * density;
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();

        if (description.isEnabled() && !description.getText().isEmpty()) {
            // The size is fixed at 12 dp here, while the library's description has its own text
            // size, 8 dp by default.
            setTextStyle(12f * density, description.getTextColor(), description.getTypeface());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - paint.descent(), paint);
            bottom -= paint.getFontSpacing();
        }
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        // The legend is always drawn as a vertical list at the top right, and its alignment and
        // orientation settings are ignored, whereas the library places the legend by them.
        if (legend.isEnabled()) right = drawLegend(canvas, set, right, top, density);

        float total = data.getYValueSum();
        float shift = set.getSelectionShift() * density;
        float radius = Math.min(right - left, bottom - top) / 2f - shift;
        if (total <= 0f || radius <= 0f) return;
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;

        canvas.save();
        if (drawHole && !drawSlicesUnderHole) {
            Path hole = new Path();
            hole.addCircle(cx, cy, radius / 2f, Path.Direction.CW);
            canvas.clipPath(hole, Region.Op.DIFFERENCE);
        }
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360f * phaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float offset = i == highlightedIndex ? shift : 0f;
            float x = cx + (float) Math.cos(middle) * offset;
            float y = cy + (float) Math.sin(middle) * offset;
            oval.set(x - radius, y - radius, x + radius, y + radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(sweep - gap, 0f), true, paint);

            // Labels sit inside the slice, the entry's label above its value
            float textX = x + (float) Math.cos(middle) * radius * 0.65f;
            float textY = y + (float) Math.sin(middle) * radius * 0.65f;
            if (drawEntryLabels && entry.getLabel() != null) {
                setTextStyle(entryLabelTextSize * density, entryLabelColor, entryLabelTypeface);
                canvas.drawText(entry.getLabel(), textX, textY, paint);
            }
            if (data.isDrawValuesEnabled()) {
                setTextStyle(data.getValueTextSize() * density, data.getValueTextColor(), data.getValueTypeface());
                canvas.drawText(data.getFormattedValue(entry.getValue()), textX, textY + paint.getFontSpacing(), paint);
            }
            angle += sweep;
        }
        canvas.restore();
        // Only the hole is drawn here, while the library by default also draws a half-transparent
        // ring around the hole.
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2f, paint);
        }
    }

    /** Lists the labels down the top right corner; returns the right edge left for the pie. */
    private float drawLegend(Canvas canvas, PieDataSet set, float right, float top, float density) {
        setTextStyle(12f * density, legend.getTextColor(), legend.getTypeface());
        paint.setTextAlign(Paint.Align.RIGHT);
        float box = paint.getTextSize();
        float widest = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            float y = top + (i + 1) * paint.getFontSpacing();
            paint.setColor(set.getColor(i));
            canvas.drawRect(right - box, y - box, right, y, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, right - box * 1.5f, y, paint);
            widest = Math.max(widest, paint.measureText(label) + box * 1.5f);
        }
        return legend.isDrawInsideEnabled() ? right : right - widest;
    }

    private void setTextStyle(float size, int color, Typeface typeface) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTypeface(typeface);
    }
}
