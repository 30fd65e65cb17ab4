/*
 * Draws a speedometer-style gauge as a custom Android View: numbered labels and three rings of
 * ticks around a 240° sweep, a gradient circle, a translucent arc filled up to the current value,
 * and a triangular needle. Callers set the reading through setCurrentValue, which clamps it to
 * min..max and hands it to a ValueAnimator. Each animation frame stores currentValue and
 * invalidates, and onDraw recomputes all geometry from the view's size on every pass. Paints for
 * text, ticks and glow are built once in init; the gradient paints are built lazily in onDraw and
 * dropped by the color setters so the next draw rebuilds them.
 */
package com.valriria.cellinfo.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valriria.cellinfo.R;

import java.util.Locale;

public class SpeedTestView extends View {
    /**
     * Scratch bounds reused for each label and for the unit text, so measuring allocates nothing
     * per draw.
     */
    private Rect mRect = new Rect();
    private Paint mTextPaint;
    private Paint mColorPaint;
    private Path mPath;
    /**
     * Drawn under the white text, needle and hub with a 1 dp blur, so each gets a glow in the
     * accent color.
     */
    private Paint _paintBlur; //blur kernel for whole graphic
    private Paint mShaderPaint;
    private RectF mCurrentValueFillRect;
    private Path mCurrentValueFillArcPath;
    private Paint mArcPaint;

    /**
     * maxDegree is the sweep from min to max; baseDegree shifts every angle in degreeToRad and in
     * the tick rotations, so that 0° of the sweep lands at the lower left.
     */
    private int maxDegree, baseDegree;
    private int primaryColor, secondaryColor, accentColor;
    /**
     * targetValue is the last value handed to the animator; currentValue is where the needle is
     * drawn, and it moves toward the target frame by frame.
     */
    private float minValue, maxValue, currentValue, targetValue, stepValue;
    private int width, height;
    private ValueAnimator animator;
    /**
     * Pixels per density-independent pixel; every size in the view is a multiple of it.
     */
    private float dip;
    private String unit;

    public SpeedTestView(Context context) {
        super(context);
        init();
    }

    public SpeedTestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedTestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor and reads nothing from the AttributeSet; the defaults give 8
     * steps of 6 from 0 to 48.
     */
    void init() {
        maxDegree = 240;
        baseDegree = -60;
        primaryColor = ContextCompat.getColor(getContext(), R.color.lightBlue);
        secondaryColor = ContextCompat.getColor(getContext(), R.color.purple);
        accentColor = ContextCompat.getColor(getContext(), R.color.purpleDim);
        minValue = 0;
        maxValue = 48;
        stepValue = 6;
        currentValue = 0;
        dip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        unit = "Mb/s";

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * dip);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(dip);

        mColorPaint = new Paint();
        mColorPaint.setColor(accentColor);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStrokeWidth(dip);

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        _paintBlur = new Paint();
        _paintBlur.set(strokePaint);
        _paintBlur.setColor(accentColor);
        _paintBlur.setTextSize(mTextPaint.getTextSize());
        _paintBlur.setStrokeWidth(dip * 2);
        _paintBlur.setMaskFilter(new BlurMaskFilter(dip, BlurMaskFilter.Blur.NORMAL));

        mPath = new Path();
    }

    /**
     * Animates currentValue from wherever the needle is now to newValue. Once an animator exists,
     * repeat calls with the same target are ignored, and a new target reuses and restarts that
     * same animator.
     */
    private void startAnimator(float newValue) {
        if (animator != null && newValue == targetValue) return;
        targetValue = newValue;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(currentValue, targetValue);
            animator.addUpdateListener(animation -> {
                float newAnimatedValue = (float) animation.getAnimatedValue();
                // Frames outside min..max are dropped, leaving the needle at its last in-range
                // value; this happens if the range shrinks while an animation runs.
                if (!(newAnimatedValue > maxValue || newAnimatedValue < minValue)) {
                    currentValue = newAnimatedValue;
                    invalidate();
                }
            });
        } else {
            // Starting from currentValue rather than the old target keeps the needle from jumping
            // when a new value arrives mid-animation.
            animator.setFloatValues(currentValue, targetValue);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        // Built on the first draw, from the size and colors at that moment, and again after a
        // color setter drops it.
        if (mShaderPaint == null) {
            mShaderPaint = new Paint();
            mShaderPaint.setStyle(Paint.Style.STROKE);
            mShaderPaint.setStrokeWidth(dip * 2);
            mShaderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mShaderPaint.setColor(Color.WHITE);
            mShaderPaint.setShader(new LinearGradient(0, 0, width, height, primaryColor, secondaryColor, Shader.TileMode.MIRROR));
        }

        // Radius on which labels are centered, 8 dp inside the top and bottom edges; all geometry
        // is sized from height, so a view wider than tall leaves side margins.
        int ringRadius = (int) (height / 2 - dip * 8);
        float textSize = 0f, rotatedDegree = 0f;
        String text;
        float y;
        // Runs (max - min) / step + 1 times, 9 with the defaults: one label per step, including
        // both ends.
        for (int i = 0; i <= (maxValue - minValue) / stepValue; i++) {//text
            // Maps a value's place in min..max onto the 0..maxDegree sweep. With the defaults,
            // 24 of 48 maps to 120°.
            rotatedDegree = maxDegree * (stepValue * i) / (maxValue - minValue);
            text = String.format(Locale.getDefault(), "%d", (int) (stepValue * i + minValue));
            mTextPaint.getTextBounds(text, 0, text.length(), mRect);
            // textSize ends up as the width of the last label, the one for max, and the later
            // rings and radii reserve that much room for labels.
            textSize = mTextPaint.measureText(text);
            // Subtracting half the bounds width and adding half the bounds height centers the
            // label on its point on the ring.
            final int x = (int) (width / 2 + ringRadius * Math.sin(degreeToRad(rotatedDegree)) - mRect.width() / 2);
            float textY = (float) (height / 2 + ringRadius * Math.cos(degreeToRad(rotatedDegree)) + mRect.height() / 2);
            canvas.drawText(text, x, textY, _paintBlur);
            canvas.drawText(text, x, textY, mTextPaint);
        }

        for (int i = 0; i <= (maxValue - minValue) / stepValue; i++) {//line
            rotatedDegree = maxDegree * ((i * stepValue)) / (maxValue - minValue);
            canvas.save();
            // Each line is drawn straight down from the center, and the canvas is rotated about
            // the center instead; adding 60 with the default baseDegree makes value 0 point to the
            // lower left, where its label sits.
            canvas.rotate(rotatedDegree - baseDegree, centerX, centerY);
            y = centerY + ringRadius - textSize;
            canvas.drawLine(centerX, y, centerX, y - dip * 12, mColorPaint);
            canvas.restore();
        }

        // radius of the inner tick ring
        int innerRadius = (int) (height / 2 - textSize - dip * 8 - dip * 16);
        // Fine ticks every tenth of a step, about 81 marks with the defaults, with the counter
        // advancing in float steps of 0.1.
        for (float v = 0f; v <= (maxValue - minValue) / stepValue; v = (float) (v + .1)) {//line
            rotatedDegree = maxDegree * ((stepValue * v)) / (maxValue - minValue);
            canvas.save();
            canvas.rotate(rotatedDegree - baseDegree, centerX, centerY);
            y = centerY + innerRadius - dip * 6;
            canvas.drawLine(centerX, y, centerX, y - dip * 2, mColorPaint);
            canvas.restore();
        }

        // Longer ticks halfway between labels, one fewer than the labels: at 3, 9, ..., 45 with
        // the defaults.
        for (int i = 0; i < (maxValue - minValue) / stepValue; i++) {//line
            rotatedDegree = maxDegree * ((i * stepValue + stepValue / 2)) / (maxValue - minValue);
            canvas.save();
            canvas.rotate(rotatedDegree - baseDegree, centerX, centerY);
            y = centerY + innerRadius;
            canvas.drawLine(centerX, y, centerX, y - dip * 12, mColorPaint);
            canvas.restore();
        }

        //draw unit
        mTextPaint.getTextBounds(unit, 0, unit.length(), mRect);
        canvas.drawText(unit, centerX - mRect.width() / 2, centerY + dip * 32, _paintBlur);
        canvas.drawText(unit, centerX - mRect.width() / 2, centerY + dip * 32, mTextPaint);
        //draw circle
        float circleRadius = height / 2 - (textSize + 8 * dip);
        canvas.drawCircle(width / 2, height / 2, circleRadius, mShaderPaint);
        // Needle angle within the sweep; 12 in 0..48 gives 60°.
        float angle = maxDegree * (currentValue - minValue) / (maxValue - minValue);

        //arc inbetween
        float nippleX = (float) (centerX + (ringRadius - textSize - 24 * dip) * Math.sin(degreeToRad(angle)));
        float nippleY = (float) (centerY + (ringRadius - textSize - 24 * dip) * Math.cos(degreeToRad(angle)));

        if (mCurrentValueFillRect == null) {
            mCurrentValueFillRect = new RectF();
        }
        // Gap between the circle and the inner tick ring, always 16 dp because both radii share
        // the textSize term.
        float arcStrokeWidth = circleRadius - innerRadius;
        // Arc centerline radius is circleRadius - 11 dp, so a 22 dp stroke spans from circleRadius
        // - 22 dp out to the circle itself.
        float newRadius = circleRadius - (arcStrokeWidth - 6 * dip + dip);
        mCurrentValueFillRect.set((width / 2 - (newRadius)), (height / 2 - (newRadius)), (width / 2 + (newRadius)), (height / 2 + (newRadius)));

        if (mCurrentValueFillArcPath == null) {
            mCurrentValueFillArcPath = new Path();
        } else {
            mCurrentValueFillArcPath.reset();
        }

        // Converts the gauge start into Canvas arc angles, where 0° is 3 o'clock and angles grow
        // clockwise. With baseDegree -60, degreeToRad(60) is -120°, its cosine is -0.5, asin gives
        // -30°, and adding 180 gives 150°, the lower left; the sweep then runs clockwise through
        // angle degrees.
        float startAngle = (float) radToDegree(Math.asin(Math.cos(degreeToRad(-baseDegree)))) + 180;
        // forceMoveTo true starts a new contour, so the path holds only this arc.
        mCurrentValueFillArcPath.arcTo(mCurrentValueFillRect, startAngle, angle, true);
        if (mArcPaint == null) {
            mArcPaint = new Paint();
            mArcPaint.setStyle(Paint.Style.STROKE);
            mArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mArcPaint.setColor(adjustAlpha(Color.WHITE, 0.8F));
            mArcPaint.setAntiAlias(true);
            mArcPaint.setDither(true);
            // Stroke width is set when the paint is built, as arcStrokeWidth + 6 dp (22 dp).
            mArcPaint.setStrokeWidth(arcStrokeWidth + dip * 6);
            mArcPaint.setShader(new RadialGradient(centerX, centerY, circleRadius, adjustAlpha(accentColor, 0.9F), adjustAlpha(Color.WHITE, 0.1F), Shader.TileMode.CLAMP));

        }
        canvas.drawPath(mCurrentValueFillArcPath, mArcPaint);

        // Half-width of the needle base; its two corners sit 90° to either side of the needle
        // direction, 7 dp from the center.
        float nippleWidth = dip * 7;
        float x2 = (float) (centerX + nippleWidth * Math.sin(degreeToRad(angle + 90)));
        float y2 = (float) (centerY + nippleWidth * Math.cos(degreeToRad(angle + 90)));
        float x3 = (float) (centerX + nippleWidth * Math.sin(degreeToRad(angle - 90)));
        float y3 = (float) (centerY + nippleWidth * Math.cos(degreeToRad(angle - 90)));

        // needle
        mPath.reset();
        // After reset the current point is the origin, so this relative move lands exactly on the
        // tip.
        mPath.rMoveTo(nippleX, nippleY);
        mPath.lineTo(x2, y2);
        mPath.lineTo(x3, y3);
        mPath.lineTo(nippleX, nippleY);
        // Blurred copies go first, so the white needle and hub are painted over their glow.
        canvas.drawPath(mPath, _paintBlur);
        canvas.drawCircle(width / 2, height / 2, dip * 7, _paintBlur);
        canvas.drawCircle(width / 2, height / 2, dip * 7, mTextPaint);
        canvas.drawPath(mPath, mTextPaint);
    }

    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float alphaFactor) {
        int alpha = Math.round(Color.alpha(color) * alphaFactor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Turns a sweep angle into radians for the sin-for-x, cos-for-y formulas in onDraw, negated so
     * that larger values move clockwise on screen. With baseDegree -60, 0 maps to -60° (lower
     * left), 120 to -180° (straight up) and 240 to -300° (lower right).
     */
    private double degreeToRad(float degree) {
        return -(degree - baseDegree) * Math.PI / 180.0;
    }

    private double radToDegree(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /*-------------------------------getter and setter--------------------------------*/

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Drops the gradient paint so that onDraw rebuilds it with the new color, as setSecondaryColor
     * also does.
     */
    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        mShaderPaint = null;
        invalidate();
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int color) {
        this.secondaryColor = color;
        mShaderPaint = null;
        invalidate();
    }

    public int getAccentColor() {
        return accentColor;
    }

    /**
     * Plain paints take the color now; the arc paint holds the color inside its gradient, so it is
     * dropped and rebuilt on the next draw.
     */
    public void setAccentColor(int color) {
        this.accentColor = color;
        mColorPaint.setColor(color);
        _paintBlur.setColor(color);
        mArcPaint = null;
        invalidate();
    }

    /**
     * Returns the animated needle position truncated to int, not the last value passed to
     * setCurrentValue.
     */
    public int getCurrentValue() {
        return (int) currentValue;
    }

    /**
     * Clamps to min..max before animating, so 60 with the defaults animates to 48.
     */
    public void setCurrentValue(float newValue) {
        if (newValue > maxValue) {
            startAnimator(maxValue);
        } else if (newValue < minValue) {
            startAnimator(minValue);
        } else {
            startAnimator(newValue);
        }
    }

    public int getMinValue() {
        return (int) minValue;
    }

    /**
     * Redraws the scale for the new range; currentValue keeps its raw number, and its angle is
     * recomputed against the new range.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public int getMaxValue() {
        return (int) maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getStepValue() {
        return (int) stepValue;
    }

    /**
     * The number of labels and ticks is recomputed from (max - min) / step on the next draw.
     */
    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The unit is drawn centered, 32 dp below the hub, on the next draw.
     */
    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }
}
