package com.tortavex.xue.presenter.capture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.CameraManager2;
import com.tortavex.xue.view.activity.CaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the scan loop of CaptureActivity: asks the camera for one preview frame at a time, decodes
 * it on a background thread and, on success, hands the result to the activity. Scanning then
 * waits until the activity sends R.id.restart_preview.
 */
public final class CaptureHandler extends Handler {

    /** Decode-mode bit for one-dimensional product and industrial bar codes. */
    private static final int BARCODE_MODE = 0x100;
    /** Decode-mode bit for QR codes; 0x300 reads both kinds. */
    private static final int QRCODE_MODE = 0x200;

    private final CaptureActivity activity;
    private final CameraManager2 cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;

    public CaptureHandler(CaptureActivity activity, CameraManager2 cameraManager, int decodeMode) {
        // Bound to the main looper, so results reach the activity on the main thread whichever
        // thread builds this.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);

        // Must run before getLooper, which returns null for a thread that has not started.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // The preview has to be running before a frame can be requested.
        cameraManager.startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            requestFrame();
        } else if (msg.what == R.id.decode_succeeded) {
            // No frame is requested here, so scanning stops until R.id.restart_preview arrives.
            activity.handleDecode((Result) msg.obj, msg.getData());
        } else if (msg.what == R.id.decode_failed) {
            // A frame without a code asks for the next at once, so the loop runs until a decode
            // succeeds or quitSynchronously is called.
            requestFrame();
        }
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
    }

    /**
     * Runs on the decode thread. The frame is landscape while the screen is portrait, so its
     * luminance plane is turned a quarter clockwise before the activity's crop rectangle, which is
     * in portrait frame coordinates, is applied.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the luminance plane, are read. Pixel (x, y) moves to
        // row x, column height-1-y, so in a 640x480 frame pixel (10, 0) lands at row 10, column
        // 479.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        // The rotated image is height wide and width tall.
        Rect area = new Rect(0, 0, height, width);
        Rect crop = activity.getCropRect();
        if (crop != null) {
            // Keeps the whole frame when the crop lies outside it.
            area.intersect(crop);
        }
        // Width and height are swapped to match the rotated buffer.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                area.left, area.top, area.width(), area.height(), false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Clears the state decodeWithState keeps, after success and failure alike.
            reader.reset();
        }
        if (result != null) {
            // Posted to this handler, so the result is handled on the main thread.
            Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }

    /**
     * Stops the preview and the decode thread, and drops any result still on its way, so nothing
     * reaches the activity after it has paused.
     */
    public void quitSynchronously() {
        // Stopped first so no new frame is handed to the decode thread.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms, so a decode in progress can post its message before the
            // removals below clear it.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Continue shutting down.
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
