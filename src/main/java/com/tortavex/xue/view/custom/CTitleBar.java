/*
 * A title bar with one click listener shared by the back image and both function views. setup, and
 * each of its aliases, stores the callback and picks which function view shows. The listener sends
 * the back image to back() and either function view to onFunctionClick(). It does nothing while no
 * callback is set. Colours are read from ThemeManager when the view is built and again only when
 * applyTheme or one of its aliases is called.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;

/**
 * 标题栏: back button on the left, title in the middle and one function on the right, which is
 * either a text or an image (FUNCTION_TYPE), with a thin line along the bottom.
 */
public class CTitleBar extends RelativeLayout {

    /**
     * FUNCTION_GONE shows neither function view; FUNCTION_IMG shows the image and FUNCTION_TEXT
     * shows the text.
     */
    public enum FUNCTION_TYPE {
        FUNCTION_GONE, FUNCTION_IMG, FUNCTION_TEXT
    }

    /**
     * Back and function clicks. Screens name the function click onFunctionClick or onRightClick;
     * the bar calls onFunctionClick, which reaches onRightClick unless it is overridden.
     */
    public interface TitleBarCallback {
        void back();

        /**
         * Forwards to onRightClick, so a screen can override either name and still receive the
         * click.
         */
        default void onFunctionClick() {
            onRightClick();
        }

        /**
         * Empty, so a screen that only handles back needs to implement nothing else.
         */
        default void onRightClick() {
        }
    }

    /**
     * Adds no methods; it can be passed to setup because it extends TitleBarCallback.
     */
    public interface TitleBarListener extends TitleBarCallback {
    }

    public interface OnTitleBarListener extends TitleBarCallback {
    }

    private ImageView backImage = null;     // 返回
    private TextView titleText = null;      // 标题
    private TextView functionText = null;   // 右侧文字
    private ImageView functionImage = null; // 右侧图片
    private View bottomLine = null;         // 底部分割线
    /**
     * Null until setup; while null, clicks are ignored.
     */
    private TitleBarCallback callback = null;

    public CTitleBar(Context context) {
        super(context);
        initView();
    }

    public CTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The views must be found before applyTheme, which restyles all of them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this, true);
        backImage = (ImageView) findViewById(R.id.title_bar_back);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        functionText = (TextView) findViewById(R.id.title_bar_function_text);
        functionImage = (ImageView) findViewById(R.id.title_bar_function_more);
        bottomLine = findViewById(R.id.title_bar_bottom_line);
        // The default back icon; setBackImg replaces it.
        backImage.setImageResource(R.drawable.icon_back);
        backImage.setOnClickListener(clickListener);
        functionText.setOnClickListener(clickListener);
        functionImage.setOnClickListener(clickListener);
        applyTheme();
    }

    /**
     * Field initializers run right after super(...) and before the rest of a constructor body, so
     * this is set before initView hands it to the three views.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback == null) {
                return;
            }
            // Compared by identity; any other view, text or image, counts as the function.
            if (v == backImage) {
                callback.back();
            } else {
                callback.onFunctionClick();
            }
        }
    };

    /**
     * @param showBack     whether the back button shows
     * @param title        标题
     * @param type         which right-hand function shows
     * @param functionText the text of a FUNCTION_TEXT function
     * @param callback     receives back and function clicks; may be null
     */
    public void setup(boolean showBack, String title, FUNCTION_TYPE type, String functionText,
                      TitleBarCallback callback) {
        // Replaces any earlier callback; passing null turns the click handling off.
        this.callback = callback;
        backImage.setVisibility(showBack ? VISIBLE : GONE);
        titleText.setText(title);
        // The text is set even when the text view is hidden.
        this.functionText.setText(functionText);
        this.functionText.setVisibility(type == FUNCTION_TYPE.FUNCTION_TEXT ? VISIBLE : GONE);
        functionImage.setVisibility(type == FUNCTION_TYPE.FUNCTION_IMG ? VISIBLE : GONE);
    }

    /**
     * Same as setup; this and initTitle, initTitleBar and setupTitle differ only in name.
     */
    public void init(boolean showBack, String title, FUNCTION_TYPE type, String functionText,
                     TitleBarCallback callback) {
        setup(showBack, title, type, functionText, callback);
    }

    public void initTitle(boolean showBack, String title, FUNCTION_TYPE type, String functionText,
                          TitleBarCallback callback) {
        setup(showBack, title, type, functionText, callback);
    }

    public void initTitleBar(boolean showBack, String title, FUNCTION_TYPE type, String functionText,
                             TitleBarCallback callback) {
        setup(showBack, title, type, functionText, callback);
    }

    public void setupTitle(boolean showBack, String title, FUNCTION_TYPE type, String functionText,
                           TitleBarCallback callback) {
        setup(showBack, title, type, functionText, callback);
    }

    /**
     * Sets the bar up with an image function showing the given icon.
     */
    public void setupTitleWithIcon(boolean showBack, String title, int iconRes, TitleBarCallback callback) {
        // The text is empty because the text view is hidden for FUNCTION_IMG; the icon is set
        // after setup.
        setup(showBack, title, FUNCTION_TYPE.FUNCTION_IMG, "", callback);
        setFunctionButton(iconRes);
    }

    public void initTitleBarWithIcon(boolean showBack, String title, int iconRes, TitleBarCallback callback) {
        setupTitleWithIcon(showBack, title, iconRes, callback);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setFunctionText(String text) {
        functionText.setText(text);
    }

    public void setFunctionButton(int resId) {
        functionImage.setImageResource(resId);
    }

    /**
     * Takes a View visibility constant and changes only the image, never the text function.
     */
    public void setFunctionButtonVisible(int visibility) {
        functionImage.setVisibility(visibility);
    }

    public void setBackImg(int resId) {
        backImage.setImageResource(resId);
    }

    /**
     * Hides the right-hand function, text or image.
     */
    public void hideFunction() {
        // Hides both function views, whatever type setup chose; setup shows one of them again.
        functionText.setVisibility(GONE);
        functionImage.setVisibility(GONE);
    }

    public void hideFunctionView() {
        hideFunction();
    }

    public void setBottomSpeVisible(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    /**
     * Restyles the bar for the current day or night theme.
     */
    public void applyTheme() {
        // Read once per call, so after a theme switch the bar keeps its old colours until
        // applyTheme is called again.
        boolean isNight = ThemeManager.getInstance().isNightMode();
        setBackgroundResource(isNight ? R.color.black_191a1e : R.color.gray_f5f5f5);
        // The same day or night selector goes on all three tappable views.
        int itemBackground = isNight ? R.drawable.selector_title_item_bg_night : R.drawable.selector_title_item_bg;
        backImage.setBackgroundResource(itemBackground);
        functionImage.setBackgroundResource(itemBackground);
        functionText.setBackgroundResource(itemBackground);
        titleText.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.white_88ffffff : R.color.gray_333333));
        functionText.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.blue_3495e8_night : R.color.blue_3495e8));
        bottomLine.setBackgroundResource(isNight ? R.color.white_1Affffff : R.color.gray_e5e5e5);
    }

    /**
     * changeTheme, refreshTheme and updateTheme all just call applyTheme.
     */
    public void changeTheme() {
        applyTheme();
    }

    public void refreshTheme() {
        applyTheme();
    }

    public void updateTheme() {
        applyTheme();
    }
}
