/*
 * Shows the bottom menu of an exam page, with time, collect, answer-card, send-wrong and delete
 * items, and passes each tap to an OnPlayerControlListener. It also runs a one-second Timer that
 * counts leftTime up or down. Callers choose which items show with setType, set the starting count
 * with setTimer, then call startTimer and stopTimer. Each tick runs on the Timer's own thread, so
 * it hands work to two Handlers: one updates the time text and the other fires the timeout on the
 * view's thread. The collect icon, a click lock and day or night colors are set separately.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.listener.OnPlayerControlListener;
import com.tortavex.xue.view.listener.OnTimeChangeListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 测试页面底部的定制
 */
public class ExamBottomMenuNormalView extends LinearLayout {

    /**
     * Chooses what updateMenuVisibility hides: NORMAL hides delete, WRONG_BOOK hides time, collect
     * and answer card, and COLLECT hides delete, time and answer card.
     */
    public enum MenuType {
        NORMAL, WRONG_BOOK, COLLECT
    }

    /**
     * INC adds one to leftTime each tick, DEC subtracts one and NONE leaves it alone. With NONE
     * the timeout fires on the first tick only if leftTime is already zero or less.
     */
    public enum TimerType {
        INC,
        DEC,
        NONE
    }


    private TextView timeText = null;    // 用时
    private TextView collectText = null; // 收藏
    private TextView answerCardText = null; // 答题卡
    private TextView sendWrongText = null;  // 巩固
    private TextView deleteText = null;  // 删除
    private Timer timer = null;
    /**
     * Mirrors the last value passed to setcollectstate and is read back by getIsCollected.
     */
    private boolean isCollected = false; // 是否被收藏
    private boolean isPaused = false; //是否停止
    /**
     * When false, the click listener drops every tap before it reaches menuClickListener.
     */
    private boolean isClickable = true;
    /**
     * Seconds counted by the timer. It is changed on the Timer thread and read by the handlers,
     * getLeftTime and the listener.
     */
    private long leftTime; // 秒钟

    private MenuType menuType = MenuType.NORMAL;
    private TimerType timerType = TimerType.INC;

    private OnPlayerControlListener menuClickListener = null;
    private OnTimeChangeListener timerListener = null;

    public ExamBottomMenuNormalView(Context context) {
        super(context);
        initView();
    }

    public ExamBottomMenuNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with attach set to true, so the item ids are found directly on this view. Click
     * listeners are bound only after every item has been found.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_exambottommenu_normal, this, true);
        timeText = (TextView) findViewById(R.id.tv_exambottommenu_time);
        collectText = (TextView) findViewById(R.id.tv_exambottommenu_collect);
        answerCardText = (TextView) findViewById(R.id.tv_exambottommenu_answercard);
        sendWrongText = (TextView) findViewById(R.id.tv_exambottommenu_sendwrong);
        deleteText = (TextView) findViewById(R.id.tv_exambottommenu_delete);
        bindClickListeners();
    }

    private void bindClickListeners() {
        collectText.setOnClickListener(clickListener);
        answerCardText.setOnClickListener(clickListener);
        sendWrongText.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);
    }

    /**
     * 设置类型
     */
    public void setType(MenuType type) {
        menuType = type;
        updateMenuVisibility();
    }

    /**
     * 设置计时方式和起始时间
     *
     * @param timerType INC：按照秒增加，DEC：按照秒减小
     * @param leftTime  起始的时间
     */
    public void setTimer(TimerType timerType, long leftTime) {
        // Only stores the mode and starting value and shows the value at once; it does not start
        // the timer. Because each tick reads timerType and leftTime, calling this while the timer
        // runs changes what the next tick builds on.
        this.timerType = timerType;
        this.leftTime = leftTime;
        // The long is cast to int before formatting, the same way the handler displays it.
        timeText.setText(TimeUtil.formatDuration((int) this.leftTime));
    }

    /**
     * 根据模式 让一些item消失
     */
    private void updateMenuVisibility() {
        // Items are only hidden here, never made visible again, so a later setType cannot bring
        // back an item that an earlier type hid.
        switch (menuType) {
            case NORMAL:
                deleteText.setVisibility(GONE);
                break;
            case WRONG_BOOK:
                timeText.setVisibility(GONE);
                collectText.setVisibility(GONE);
                answerCardText.setVisibility(GONE);
                break;
            case COLLECT:
                deleteText.setVisibility(GONE);
                timeText.setVisibility(GONE);
                answerCardText.setVisibility(GONE);
                break;
        }
    }

    public void startTimer() {
        // A call while a timer already exists does nothing, so repeated calls never stack tick
        // tasks.
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 设置时间
                    if (timerType == TimerType.INC) {
                        leftTime++;
                    } else if (timerType == TimerType.DEC) {
                        leftTime--;
                    }
                    // 更新界面
                    Message message = timeUpdateHandler.obtainMessage();
                    // The TimerTask runs on the Timer's background thread, so the text update is
                    // posted to a Handler bound to the thread that built this view.
                    timeUpdateHandler.sendMessage(message);
                    // 处理超时
                    if (leftTime <= 0) {
                        // Example: DEC from 3 shows 2, then 1, then 0 on the third second, which
                        // posts the timeout and cancels the timer. INC from 0 never reaches this
                        // branch.
                        Message message1 = timeoutHandler.obtainMessage();
                        timeoutHandler.sendMessage(message1);

                        // Cancelling from inside the running task lets this tick finish, so the
                        // listener below still gets the final value.
                        stopTimer();
                    }
                    if (timerListener != null) {
                        timerListener.onTimeChanged(leftTime);
                    }
                }
            };
            // The first tick comes after one second, then one per second.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    public void stopTimer() {
        // Nulling the field lets a later startTimer build a fresh Timer, since a cancelled Timer
        // cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取剩下的时间
     */
    public int getLeftTime() {
        // Narrows the long count to int.
        return (int) leftTime;
    }

    /**
     * Created during construction with no Looper argument, so it runs on the constructing thread's
     * Looper. A negative count is clamped to zero before display: DEC from 0 ticks to -1 and shows
     * zero.
     */
    private Handler timeUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (leftTime < 0) {
                leftTime = 0;
            }
            timeText.setText(TimeUtil.formatDuration((int) leftTime));
        }
    };

    /**
     * Runs the timeout on the view's thread by reusing the listener's onPrevious callback.
     */
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            menuClickListener.onPrevious();
        }
    };

    /**
     * 设置收藏的状态
     */
    public void setcollectstate(boolean isCollected) {
        Drawable collectDrawable = getResources().getDrawable(R.mipmap.xuetang_exambottom_collect);
        Drawable collectedDrawable = getResources().getDrawable(R.mipmap.xuetang_exambottom_collected);
        // Both icons are loaded on each call and given bounds at their minimum size, because
        // setCompoundDrawables draws a drawable only if its bounds are already set.
        collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
        collectedDrawable.setBounds(0, 0, collectedDrawable.getMinimumWidth(), collectedDrawable.getMinimumHeight());
        if (isCollected) {
            collectText.setCompoundDrawables(null, collectedDrawable, null, null);
        } else {
            collectText.setCompoundDrawables(null, collectDrawable, null, null);
        }
        // Stored after the icon change so that getIsCollected matches what is shown.
        this.isCollected = isCollected;
    }

    public void setIsClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set, and while setIsClickable(false) is in
            // force.
            if (null == menuClickListener) {
                return;
            }
            if (!isClickable) { // 不能点击
                return;
            }
            // Items reuse player callbacks: collect maps to onPlay, answer card to onResume,
            // send-wrong to onStop, time to onPause and delete to onNext.
            switch (v.getId()) {
                case R.id.tv_exambottommenu_collect: // 收藏
                    menuClickListener.onPlay();  // 使用playr的事件
                    break;
                case R.id.tv_exambottommenu_answercard: // 答题
                    menuClickListener.onResume();
                    break;
                case R.id.tv_exambottommenu_sendwrong: // 纠错
                    menuClickListener.onStop(); // 使用stop的事件
                    break;
                case R.id.tv_exambottommenu_time: // 暂停
                    menuClickListener.onPause();
                    break;
                case R.id.tv_exambottommenu_delete: // 删除错题本
                    menuClickListener.onNext();
                    break;
            }
        }
    };

    public void setOnExamBottomMenuClickListener(OnPlayerControlListener listener) {
        this.menuClickListener = listener;
    }

    public void setOnExamTimerListener(OnTimeChangeListener listener) {
        this.timerListener = listener;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void applyTheme() {
        // Looks each view up by id again and sets night or day background and text colors. Only
        // colors change here, not visibility or icons.
        if (ThemeManager.getInstance().isNightMode()) {
            findViewById(R.id.root_exambottommenu).setBackgroundResource(R.color.black_191a1e);
            findViewById(R.id.v_exambottommenu).setBackgroundResource(R.color.white_1Affffff);
            ((TextView) findViewById(R.id.tv_exambottommenu_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            ((TextView) findViewById(R.id.tv_exambottommenu_collect)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            ((TextView) findViewById(R.id.tv_exambottommenu_answercard)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            ((TextView) findViewById(R.id.tv_exambottommenu_delete)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            ((TextView) findViewById(R.id.tv_exambottommenu_sendwrong)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
        } else {
            findViewById(R.id.root_exambottommenu).setBackgroundResource(R.color.gray_f7f7f7);
            findViewById(R.id.v_exambottommenu).setBackgroundResource(R.color.gray_e5e5e5);
            ((TextView) findViewById(R.id.tv_exambottommenu_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            ((TextView) findViewById(R.id.tv_exambottommenu_collect)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            ((TextView) findViewById(R.id.tv_exambottommenu_answercard)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            ((TextView) findViewById(R.id.tv_exambottommenu_delete)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            ((TextView) findViewById(R.id.tv_exambottommenu_sendwrong)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
        }
    }
}
