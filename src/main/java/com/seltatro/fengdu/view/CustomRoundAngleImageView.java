/*
 * ImageView that clips its drawing to a rounded rectangle. The corner size comes from the first
 * attribute of its styleable, defaulting to 5dp. onLayout caches the size, and onDraw builds a
 * path of four straight edges joined by quadratic corner curves, clips the canvas to it, then lets
 * the image draw inside.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.seltatro.fengdu.R;

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * Cached in onLayout, so onDraw always uses the size from the most recent layout pass.
     */
    float width, height;

    private int radiuSize = 20;//圆角弧度

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundAngleImageView, defStyleAttr, 0);
        // Index 0 is the first attribute of the styleable; the initial 20 is always replaced by
        // this value or by 5dp.
        radiuSize = typedArray.getDimensionPixelSize(0, ConvertUtils.dp2px(5f));
        typedArray.recycle();

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Below API 18 clipPath is not supported with hardware acceleration, so the view falls
        // back to a software layer there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example with width 100, height 60 and radius 10: the top edge runs from (10,0) to
        // (90,0), curves through corner (100,0) to (100,10), and so on round all four corners.
        Path path = new Path();
        // 顶点
        path.moveTo(radiuSize, 0);
        // 上边顶点
        path.lineTo(width - radiuSize, 0);
        // 上边顶点弧度
        path.quadTo(width, 0, width, radiuSize);
        // 右边顶点
        path.lineTo(width, height - radiuSize);
        // 右边底部弧度
        path.quadTo(width, height, width - radiuSize, height);
        // 底边点
        path.lineTo(radiuSize, height);
        // 底边点弧度
        path.quadTo(0, height, 0, height - radiuSize);
        // 左边点
        path.lineTo(0, radiuSize);
        // 左边顶部弧度
        path.quadTo(0,0,radiuSize,0);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
