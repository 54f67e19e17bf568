/*
 * Detects portrait and landscape changes from the accelerometer. The inner listener turns each
 * reading into an angle from 0 to 359, or -1 when the device lies too flat, and posts it to
 * mHandler. The handler sorts the angle into bands. It calls the StateChangeNotify passed to
 * start() only when the state flips, with 0 for landscape and 1 for portrait. stop() unregisters
 * the listener and drops the callback.
 */
package com.cytato.liveclass.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

/**
 * 屏幕方向角度
 */
public class ScreenSwitchUtils {
    private final String TAG = "LCSDKLOG_" + ScreenSwitchUtils.class.getSimpleName();
    private Sensor sensor; // 加速度传感器
    private OrientationSensorListener listener; // 次传感器的事件句柄
    private SensorManager sm; // 传感器管理器
    /**
     * Starts true, so the first landscape reading after construction reports a change; stop() does
     * not reset it.
     */
    private boolean isPortrait = true;
    StateChangeNotify notifyBack;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so construction
     * needs a thread with a Looper, and the callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 从传感器监听器回调过来的数据
            if (msg.what == 888) {
                int value = msg.arg1;
                // The boundary values 45, 135, 225, 315 and 0 fall through without changing state,
                // as do the unknown value -1 and the 135 to 225 band.
                if (value > 45 && value < 135) {
                    // 横屏 (下面朝下)
                    if (isPortrait && notifyBack != null) {
                        notifyBack.stateChanged(0);
                    }
                    isPortrait = false;
                } else if (value > 135 && value < 225) {
                    // 反方向的竖屏(上面朝下)，不处理
                } else if (value > 225 && value < 315) {
                    // 横屏 (上面朝下)
                    if (isPortrait && notifyBack != null) {
                        notifyBack.stateChanged(0);
                    }
                    isPortrait = false;
                } else if ((value > 315 && value < 360) || (value > 0 && value < 45)) {
                    // 竖屏
                    if (!isPortrait && notifyBack != null) {
                        notifyBack.stateChanged(1);
                    }
                    isPortrait = true;
                }
            }
        }
    };

    /**
     * 方向传感器监听器
     */
    public class OrientationSensorListener implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int orientation = ORIENTATION_UNKNOWN;
            float X = -event.values[_DATA_X];
            float Y = -event.values[_DATA_Y];
            float Z = -event.values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // Readings (-9.8, 0, 0) negate to X = 9.8 and Y = 0, which gives angle 0 and
                // orientation 90; the handler treats that as landscape.
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                // atan2 returns -180 to 180, so 90 minus the angle lies between -90 and 270, and
                // only this loop does any work; angle 120 gives -30, which is raised to 330.
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) { // 把orientation消息发出去
                // Sends the orientation as arg1 under what code 888, which handleMessage checks.
                rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }
    }

    public ScreenSwitchUtils(Context context) {
        // 获取传感器管理服务
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 加速度传感器
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mHandler);
    }

    public interface StateChangeNotify {
        void stateChanged(int state);
    }

    public void start(StateChangeNotify notify) {
        notifyBack = notify;
        // Each sensor sample at the SENSOR_DELAY_UI rate posts one message to mHandler.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sm.unregisterListener(listener);
        notifyBack = null;
    }
}
