/*
 * Runs a barcode-scanning screen. It keeps a camera preview on a SurfaceView, animates a scan
 * line, and turns each decoded result into either a routed in-app action or a dialog showing the
 * text. Opening the camera waits for the preview surface: onResume opens it at once if the surface
 * already exists, or registers for surfaceCreated. Both paths meet in initCamera2, which opens the
 * driver, builds the CaptureHandler and computes the crop rectangle. onPause stops the handler,
 * timer and beep and closes the driver, and each onResume starts again from a new CameraManager2.
 */
package com.tortavex.xue.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.capture.CaptureHandler;
import com.tortavex.xue.presenter.capture.InactivityTimer;
import com.tortavex.xue.presenter.manager.BeepManager;
import com.tortavex.xue.presenter.manager.CameraManager2;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.view.ActivityNavigator;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;

public final class CaptureActivity extends AppCompatActivity implements
	SurfaceHolder.Callback{

	private static final String TAG = CaptureActivity.class.getSimpleName();
	
	private CameraManager2 cameraManager;
	private CaptureHandler captureHandler;     
	/**
	 * Crop area in camera-resolution coordinates, written only by calculateFramingRect; it stays
	 * null until initCamera2 has succeeded once.
	 */
	private Rect framingRect = null;
	/**
	 * True from surfaceCreated until surfaceDestroyed; it decides whether onResume opens the
	 * camera directly or waits for the surface callback.
	 */
	private boolean hasSurface = false;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private SurfaceView previewView = null;
	private RelativeLayout containerLayout, cropViewLayout;
	private ImageView scanLineView;
	
	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager2 getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
		cropViewLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// Slides the scan line from the top of its parent to 90% of the parent's height in 4.5
		// seconds, then jumps back to the top and repeats without end (repeat count -1).
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(4500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.RESTART);
		scanLineView.startAnimation(mAnimation);
	}

	@Override
	
	protected void onResume() {
		super.onResume();
		// A new manager is built on every resume because onPause closed the previous one's driver;
		// clearing the handler makes initCamera2 build a fresh one bound to this manager.
		cameraManager = new CameraManager2(getApplication());
		captureHandler = null;
		// If the surface survived the pause, surfaceCreated will not fire again, so the camera has
		// to be opened here.
		if (hasSurface) {
			initCamera2(previewView.getHolder());
		} else {
			previewView.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		
		// The handler is stopped before the driver is closed, since it was created around this
		// cameraManager.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// The callback is removed only when no surface exists, which matches onResume adding it
		// only in that case; while a surface is live the callback stays, so surfaceDestroyed can
		// still clear hasSurface.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag means repeated surfaceCreated calls open the camera at most once per surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Relies on framingRect, which is set once initCamera2 has succeeded. The crop size and the
	 * decoded text go into the caller's bundle. If UrlSchemeRouter reports the text as not
	 * handled, a dialog shows the raw text, and both its button and cancelling finish the
	 * activity.
	 */
	public void handleDecode(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();
		bundle.putInt("width", framingRect.width());
		bundle.putInt("height", framingRect.height());
		bundle.putString("result", rawResult.getText());
		if(!UrlSchemeRouter.handleScheme(new ActivityNavigator(this), rawResult.getText(), null)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(rawResult.getText());
			builder.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			builder.show();
		}
	}

	/**
	 * A null holder throws before the try block, so it is not turned into the error dialog;
	 * IOException or RuntimeException from opening or measuring is logged and shown through
	 * showCameraError.
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Guards against a late surface callback after the camera has already opened; returning
		// keeps the existing handler and crop rectangle.
		if (cameraManager.isOpen()) {
			Log.w(TAG,"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, cameraManager, 768);
			}
			// Must run after openDriver because it reads the camera resolution. A RuntimeException
			// here, such as division by zero while the container has no width, falls into the
			// catch below.
			calculateFramingRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Posts restart_preview to the handler after delayMS milliseconds; it does nothing when no
	 * handler exists, for example after onPause or a failed open.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
	}

	public Rect getCropRect() {
		return framingRect;
	}
	
	/**
	 * 计算截取区域
	 */
	private void calculateFramingRect() {
		// The axes are crossed: horizontal view values are scaled by the resolution's y and
		// vertical ones by its x.
		int screenHeight = (int) cameraManager.getCameraResolution().y;
		int screenWidth = (int) cameraManager.getCameraResolution().x;
		int[] locations = new int[2];
		cropViewLayout.getLocationInWindow(locations);
		int cropLeft = locations[0] ;
		// The window position includes the status bar, so its height is subtracted to measure the
		// top from below the bar.
		int cropTop = locations[1] - getStatusBarHeight();
		int cropWidth = cropViewLayout.getWidth() ;
		int cropHeight = cropViewLayout.getHeight();
		int containerWidth = containerLayout.getWidth();
		int containerHeight = containerLayout.getHeight();
		// Example: resolution x=1920, y=1080, container 720x1280, crop at (160, 320) sized 400x400
		// gives x=160*1080/720=240, y=320*1920/1280=480, width 600, height 600, so the Rect is
		// (240, 480, 840, 1080).
		int x = cropLeft * screenHeight / containerWidth;
		int y = cropTop * screenWidth / containerHeight;
		int width = cropWidth * screenHeight / containerWidth;
		int height = cropHeight * screenWidth / containerHeight;
		framingRect = new Rect(x, y, x+width, y+height);
	}
	
	/**
	 * 获取状态栏高度
	 */
	private int getStatusBarHeight() {
	      // Looks up the status_bar_height dimension id by reflection and resolves it to pixels;
	      // on any failure it prints the trace and returns 0, and cropTop then keeps the raw
	      // window position.
	      try {
	         Class<?> c = Class.forName("com.android.internal.R$dimen");
	         Object o = c.newInstance();
	         Field field = c.getField("status_bar_height");
	         int x = Integer.parseInt(field.get(o).toString());
	         return getResources().getDimensionPixelSize(x);
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	      return 0;
	   }
}
