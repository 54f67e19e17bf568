/*
 * Watches the device orientation through ScreenSwitchUtils after the app has forced an orientation
 * by hand, and calls RecoverListener.RecoverSensor once the sensor has first reported that same
 * orientation and then a different one. start(int) records the forced orientation and disarms the
 * trigger; start() resumes listening without resetting; stop ends listening and clears the
 * orientation. The no-argument start and stop do nothing until init and start(int) have both run.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;

import com.cytato.liveclass.utils.ScreenSwitchUtils;

/**
 * Description:   通过感应方向还原
 *
 *
 */

public class OrientationBySensorRecover {

    private boolean isInit;//初始化调用
    /**
     * -1 means no forced orientation, and start() and stop() return early on it.
     */
    private int manualSetOrientation =-1;//不需要监听状态

    private ScreenSwitchUtils sensor;

    RecoverListener notifyBack;

    Context mContext;
    /**
     * Armed only after the sensor has reported the forced orientation.
     */
    private boolean canTriggered;//当前内部手动需要触发
// 属性  =======================================================================================

    /**
     * 在外部手动接口中使用，需要实现触发恢复接口
     */
    public void init(Context context, RecoverListener notify){
        mContext = context;
        isInit=true;
        notifyBack=notify;
    }

    /**
     *  与 init 对应
     */
    public void uninit(){
        isInit=false;
        if (sensor!=null){
            // The reference is dropped without calling stop on it.
            sensor =null;//这里对象进行了下销毁操作
        }
        notifyBack=null;
        canTriggered =false;
        manualSetOrientation=-1;
    }

// 公共函数  ===================================================================================

    /**
     * 设置旋转屏幕状态和指向回调。传入设置状态代表设置屏幕旋转，其他状态触发恢复回调
     * @param orientation 手动设置的屏幕方向
     */
    public void start(int orientation) {
        if (!isInit){
            return;// 未初始化调用
        }

        if (sensor==null){
            sensor = new ScreenSwitchUtils(mContext);
        }

        // Disarmed so that a sensor change must first match the new forced orientation before a
        // mismatch can trigger recovery.
        canTriggered=false;
        manualSetOrientation = orientation; // 外部主动设置状态

        sensor.start(new ScreenSwitchUtils.StateChangeNotify() {
            @Override
            public void stateChanged(int state) {
                    judgeTrigger(state);
            }
        });
    }

    /**
     * 恢复是否触发. (横竖断触发)
     */
    public void start(){
        if (!isInit || manualSetOrientation ==-1){
            return;// 未初始化调用
        }

        if (sensor==null){
            sensor = new ScreenSwitchUtils(mContext);
        }

        //初始化内部不改变状态否则会出现断触发
        sensor.start(new ScreenSwitchUtils.StateChangeNotify() {
            @Override
            public void stateChanged(int state) {
                judgeTrigger(state);
            }
        });
    }

    public void stop(){
        if (!isInit || manualSetOrientation ==-1){
            return;// 未初始化调用
        }
        if (sensor!=null){
            sensor.stop();
        }
        manualSetOrientation =-1;
        canTriggered =false;

    }

// 内部函数  ===================================================================================

    private void judgeTrigger(int state){
        // With forced orientation L: a report of P does nothing, then L arms the trigger, then P
        // disarms it and fires the callback once.
        if (canTriggered && manualSetOrientation != state){

            canTriggered=false;
            //调用回调切换横竖屏
            if (notifyBack!=null){
                notifyBack.RecoverSensor();
            }
            return;
        }

        if (manualSetOrientation ==state){
            //只能进入系统自重力感应到手动设置内容，然后初始化检测触发。否者不触发，
            //以防止直接感应横竖屏不预期旋转
            canTriggered =true;
        }
    }


// 内部类  =======================================================================================

    public interface RecoverListener{
        void RecoverSensor();
    }


}
