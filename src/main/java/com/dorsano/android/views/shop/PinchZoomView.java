/*
 * Reads the image list from the intent, shows the clamped start image and sends every touch on the
 * image to both a pinch detector and a tap and fling gesture listener. Every zoom path, whether
 * pinch, button or setZoomed, ends in setScale, which clamps the scale to 1..4 and keeps isScaled
 * and isZoomedIn equal to "scale above 1". show resets the scale for each image, and zoom restarts
 * the hide timer, which onDestroy cancels.
 */
package com.dorsano.android.views.shop;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.CaptureView;

/**
 * Shows a product's images full screen, starting at the tapped one ("imageList", "imagePosition").
 * Pinch, a double tap or the zoom buttons zoom the image; a fling moves to the next or previous
 * image while it is not zoomed. The zoom controls hide seven seconds after the last tap.
 */
public class PinchZoomView extends BaseView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * From 1, zoom-in taps give 1.5, 2.25, 3.375, then 5.06, which setScale clamps to 4.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float BUTTON_STEP = 1.5f;

    /**
     * Both flags are written only in setScale and are always equal.
     */
    boolean isZoomedIn;
    boolean isScaled;
    int imageIndex;
    int imageCount;

    private List<String> images;
    private float scale = 1f;
    private ImageView imageView;
    private LinearLayout controlsLayout;
    private Button zoomInButton;
    private Button zoomOutButton;
    private TextView positionText;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private ZoomHideTimer hideTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinchzoom);
        sourceName = AppSession.getInstance().getCurrentSection();

        // A missing extra becomes an empty list, so imageCount is 0 and onCreate shows no image.
        images = getIntent().getStringArrayListExtra("imageList");
        if (images == null) {
            images = new ArrayList<String>();
        }
        imageCount = images.size();

        imageView = (ImageView) findViewById(R.id.pinchzoom_img_image);
        imageView.setOnTouchListener(this);
        controlsLayout = (LinearLayout) findViewById(R.id.pinchzoom_layout_controls);
        positionText = (TextView) findViewById(R.id.pinchzoom_txt_position);
        zoomInButton = (Button) findViewById(R.id.pinchzoom_btn_zoomIn);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = (Button) findViewById(R.id.pinchzoom_btn_zoomOut);
        zoomOutButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, new PinchZoomGestureListener(this));
        scaleDetector = new ScaleGestureDetector(this, this);
        hideTimer = new ZoomHideTimer(this);

        if (imageCount > 0) {
            // Clamps the requested position into range, e.g. 9 with 5 images shows index 4 and -2
            // shows index 0.
            show(Math.max(0, Math.min(getIntent().getIntExtra("imagePosition", 0), imageCount - 1)));
        }
        zoom();
    }

    /** Zooms in (to twice the size) or back out to the whole image. */
    void setZoomed(boolean zoomedIn) {
        setScale(zoomedIn ? DOUBLE_TAP_SCALE : 1f);
    }

    /** Shows the zoom controls until seven seconds after the last tap. */
    void zoom() {
        controlsLayout.setVisibility(View.VISIBLE);
        // Cancelling first means each call counts from the latest tap rather than an earlier one.
        hideTimer.cancel();
        hideTimer.start();
    }

    void showNext() {
        show(imageIndex + 1);
    }

    void showPrevious() {
        show(imageIndex - 1);
    }

    static void hideControls(PinchZoomView view) {
        view.controlsLayout.setVisibility(View.GONE);
    }

    private void show(int index) {
        imageIndex = index;
        // Each newly shown image starts at scale 1, and the placeholder is set before loading
        // begins.
        setScale(1f);
        imageView.setImageResource(R.drawable.image_unavailable_big);
        new CaptureView(imageView).loadImage(images.get(index));
        // Positions read 1-based, e.g. index 2 of 5 shows "3 of 5".
        positionText.setText((index + 1) + " of " + imageCount);
    }

    private void setScale(float newScale) {
        // The lower bound 1 keeps the image from ever shrinking below its laid-out size.
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        isScaled = scale > 1f;
        isZoomedIn = isScaled;
    }

    @Override
    public void onClick(View view) {
        if (view == zoomInButton) {
            // At scale 1, zoom-out computes about 0.67, which clamps back to 1.
            setScale(scale * BUTTON_STEP);
        } else if (view == zoomOutButton) {
            setScale(scale / BUTTON_STEP);
        }
        zoom();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The scale detector sees each event first; returning true keeps the later move and up
        // events coming to this listener.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // The pivot set here also stays in effect for later button and double-tap zooms.
        imageView.setPivotX(detector.getFocusX());
        imageView.setPivotY(detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous event, so it multiplies the current scale, e.g. 2
        // × 1.1 gives 2.2.
        setScale(scale * detector.getScaleFactor());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    protected void onResume() {
        // super.onResume still runs after finish, as the platform requires.
        if (AppSession.getInstance().isExiting()) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending hide from running after the screen is gone.
        hideTimer.cancel();
        super.onDestroy();
    }
}
