/*
 * An ImageView drawn through its own Matrix. Each measure pass fits the bitmap to the view and
 * centers it, and ZoomTouchListener then pans it within computed limits. The fields are
 * package-private because the touch listener reads and changes matrix, currentZoom, the touch
 * points and touchMode directly. setImageBitmap records the bitmap size that onMeasure divides by,
 * so a bitmap should be set before layout.
 */
package com.velvivo.healthmobile.medicine.viewprescription.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {
    Matrix matrix = new Matrix();
    float maxOffsetY;
    float imageHeight;
    Context context;
    float maxOffsetX;
    float[] matrixValues;
    float maxZoom;
    PointF lastTouch;
    float contentHeight;
    PointF startTouch;
    float minZoom;
    float contentWidth;
    float offsetY;
    float imageWidth;
    
    float currentZoom;
    float offsetX;
    ScaleGestureDetector scaleDetector;
    float viewWidth;
    float viewHeight;
    int touchMode;
    
    public ZoomableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Clickable so the performClick call the touch listener makes on a tap reaches any click
        // listener.
        super.setClickable(true);
        this.touchMode = 0;
        this.lastTouch = new PointF();
        this.startTouch = new PointF();
        // Zoom starts at 1, the fitted size, and the default range is 1 to 4.
        this.minZoom = 1.0F;
        this.maxZoom = 4.0F;
        this.currentZoom = 1.0F;
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        // This translation lasts only until the first measure pass, where setScale replaces the
        // whole matrix.
        this.matrix.setTranslate(1.0F, 1.0F);
        this.matrixValues = new float[9];
        this.setImageMatrix(this.matrix);
        // Without the MATRIX scale type, ImageView would ignore the image matrix set here.
        this.setScaleType(ScaleType.MATRIX);
        this
                .setOnTouchListener(new ZoomTouchListener(this));
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = View.MeasureSpec
                .getSize(widthMeasureSpec);
        this.viewHeight = View.MeasureSpec
                .getSize(heightMeasureSpec);
        // The smaller ratio fits the whole bitmap inside the view. For example, a 1080x1920 view
        // and a 540x1080 bitmap give min(2.0, 1.777...) = 1.777..., which scales the bitmap to
        // 960x1920.
        float scale = Math.min(this.viewWidth / this.imageWidth,
                this.viewHeight / this.imageHeight);
        this.matrix.setScale(scale, scale);
        this.setImageMatrix(this.matrix);
        // Every measure pass resets the zoom and the matrix, so any pan or zoom is discarded when
        // the view is measured again.
        this.currentZoom = 1.0F;
        // Half of the unused space on each axis centers the image: in the example, offsetX = (1080
        // - 960) / 2 = 60 and offsetY = 0.
        this.offsetY = this.viewHeight - this.imageHeight * scale;
        this.offsetX = this.viewWidth - scale * this.imageWidth;
        this.offsetY /= 2.0F;
        this.offsetX /= 2.0F;
        this.matrix.postTranslate(this.offsetX, this.offsetY);
        // viewWidth minus both margins equals the scaled bitmap size: 1080 - 120 = 960 wide and
        // 1920 high in the example.
        this.contentWidth = this.viewWidth - this.offsetX * 2.0F;
        this.contentHeight = this.viewHeight - this.offsetY * 2.0F;
        // These limits are computed at zoom 1 and give -2 * offset; in the example, maxOffsetX is
        // -120 and maxOffsetY is 0. The touch listener uses them as the far clamp bounds.
        this.maxOffsetX = this.viewWidth * this.currentZoom - this.viewWidth
                - this.offsetX * 2.0F * this.currentZoom;
        this.maxOffsetY = this.viewHeight * this.currentZoom - this.viewHeight
                - this.offsetY * 2.0F * this.currentZoom;
        this.setImageMatrix(this.matrix);
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The bitmap must not be null, since its width and height are read right after it is set.
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
    }
    
    /**
     * Changes only the stored upper bound; the current zoom is left as it is.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
