/*
 * Checks that CameraManager2 with CameraPreviewCallback turns a preview-frame request into exactly
 * one message to the requesting handler. The message carries the request's code, the preview width
 * and height, and the frame array itself.
 */
package com.tortavex.xue.presenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.tortavex.xue.presenter.viewcallback.CameraPreviewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application replaces the manifest's own, so the app's Application class is not created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraManager2Test {

    @Test
    public void oneRequestDeliversOneFrameOfThePreviewSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager2 manager = new CameraManager2(app);
        // The driver is opened on a SurfaceView's holder before a frame can be requested.
        manager.openDriver(new SurfaceView(app).getHolder());

        final List<Message> received = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles a message after handleMessage returns, so a copy is kept for
                // the assertions.
                received.add(Message.obtain(msg));
            }
        };
        CameraPreviewCallback callback = new CameraPreviewCallback(manager);
        callback.requestPreviewFrame(handler, 7);
        // The size of a 640x480 frame at 12 bits per pixel: 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Two frames come in for one request; only one message may come out, so a request is used
        // up by the first frame.
        callback.onPreviewFrame(frame, null);
        callback.onPreviewFrame(frame, null);
        // The message goes to a main-looper handler, so it is only delivered when the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        manager.closeDriver();

        assertEquals(1, received.size());
        assertEquals(7, received.get(0).what);
        assertEquals(640, received.get(0).arg1);
        assertEquals(480, received.get(0).arg2);
        // The frame array itself is the message's object, not a copy.
        assertSame(frame, received.get(0).obj);
    }
}
