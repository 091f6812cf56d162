/*
 * A Robolectric shadow that gives each SurfaceView a CanvasHolder drawing into one 480x800 bitmap.
 * The holder's callbacks run on attach and detach, as for a device surface. lockCanvas sleeps
 * frameMillis before returning each canvas, so a drawing loop runs at a set pace. Tests lower
 * frameMillis to speed rounds up.
 */
package com.tallelin.wifibird.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose holder hands out a real, bitmap-backed Canvas (paced like a 60 Hz vsync),
 * and which tells its callbacks surfaceCreated/surfaceChanged when attached, surfaceDestroyed when detached.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceViewShadow extends ShadowSurfaceView {
    public static final int WIDTH = 480, HEIGHT = 800;
    /**
     * Volatile, because the test thread sets it and the drawing thread reads it.
     */
    public static volatile long frameMillis = 16;

    private final CanvasHolder holder = new CanvasHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // surfaceCreated reaches every callback before any gets surfaceChanged, which carries the
        // fixed 480x800 size.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
    }

    public static class CanvasHolder extends FakeSurfaceHolder {
        /**
         * One bitmap serves every frame; each lockCanvas wraps it in a new Canvas, so each frame
         * draws over the last.
         */
        private final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        public volatile int posted;

        @Override public Canvas lockCanvas() { return lockCanvas(null); }

        @Override public Canvas lockCanvas(Rect dirty) {
            // On interrupt it restores the interrupt flag and returns null, so the drawing loop
            // must handle a null canvas.
            try { Thread.sleep(frameMillis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return null; }
            return new Canvas(bitmap);
        }

        /**
         * Counts posted frames; nothing is copied anywhere.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }

        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }

        public Bitmap getBitmap() { return bitmap; }
    }
}
