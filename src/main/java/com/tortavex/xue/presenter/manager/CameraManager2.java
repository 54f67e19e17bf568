package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.tortavex.xue.presenter.viewcallback.CameraPreviewCallback;

import java.io.IOException;

/**
 * Opens the back camera onto the scan screen's surface and hands single preview frames to a
 * Handler on request.
 */
public class CameraManager2 extends CameraManager {

    private final CameraPreviewCallback previewCallback;
    private Camera camera;
    private boolean previewing;

    public CameraManager2(Context context) {
        previewCallback = new CameraPreviewCallback(this);
    }

    /**
     * Opens the camera and shows its preview on holder, turned upright for a portrait screen.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // With a camera already open, a second call only rebinds the surface and reads the size
        // again.
        Camera theCamera = camera;
        if (theCamera == null) {
            // With no argument this opens the first back-facing camera and returns null when there
            // is none.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back-facing camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // Only the on-screen preview turns; frames given to preview callbacks keep the sensor
        // orientation.
        theCamera.setDisplayOrientation(90);
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        // Width and height stay in the sensor frame, not swapped for the portrait screen.
        cameraResolution = new Point(size.width, size.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Releasing ends the preview, so the flag is reset together with the camera.
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            // The flag keeps repeated calls from restarting a running preview.
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Gives the callback a null handler, so a one-shot frame asked for before the stop is
            // not sent to the old handler.
            previewCallback.requestPreviewFrame(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame width and height in
     * arg1 and arg2 and the frame bytes in obj. One call yields one frame.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // Ignored while closed or not previewing; the handler then gets no message at all.
        if (camera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, what);
            // A one-shot callback is removed after one frame, so each frame needs a new call.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
