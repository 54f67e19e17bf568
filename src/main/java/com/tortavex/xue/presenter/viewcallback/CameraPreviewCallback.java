/*
 * Forwards camera preview frames as Handler messages. requestPreviewFrame arms a handler and a
 * message code. The next onPreviewFrame then sends one message carrying the resolution x, the
 * resolution y and the frame bytes, and disarms the handler.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortavex.xue.presenter.manager.CameraManager;

/**
 * 将相机预览帧转发给Handler的Callback
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {
    private static final String logTag = "bg";

    private final CameraManager cameraManager;

    private Handler callbackHandler;
    private int previewMessage;

    public CameraPreviewCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * 设置Callback
     */
    public void requestPreviewFrame(Handler handler, int message) {
        this.callbackHandler = handler;
        this.previewMessage = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraManager.getCameraResolution();
        // Read the field once so that the null check and the send use the same handler.
        Handler theCallBackHandler = callbackHandler;
        // Frames that arrive before the resolution is known are dropped.
        if (cameraResolution != null && theCallBackHandler != null) {
            Message message = theCallBackHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            // Only one frame is sent per request: later frames are just logged until
            // requestPreviewFrame is called again.
            callbackHandler = null;
        } else {
            Log.d(logTag, "Got preview callback, but no handler or resolution available");
        }
    }

}
