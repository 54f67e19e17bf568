package com.tortavex.xue.presenter.manager;

import android.graphics.Point;

/**
 * The preview size of the open camera, in the camera's own landscape frame. CameraPreviewCallback
 * reads it to tell the decoder how large each frame is.
 */
public class CameraManager {

    /**
     * Null until a camera has been opened.
     */
    protected Point cameraResolution;

    /**
     * Returns the stored Point itself; a caller changing it alters the shared resolution.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
