/*
 * Backs the user's own page: header profile, coin and sign-in labels, night/day theming, and rows
 * that open other screens. initViews must run before initPresenter, because initPresenter writes
 * coinText; cropToCenter also relies on initViews, which creates uiHelper. MinePresenterImpl is
 * attached in initPresenter and detached in onDestroyView, and it calls back through the
 * PhotoCallBack methods, each of which fills one widget. showName loads the avatar URL twice: once
 * as a cropped, blurred header background and once as a circular avatar. The coin label is re-read
 * from UserInfoManager on setup, resume, sign updates and when the fragment is shown again. The QR
 * row asks for camera permission first when needed, and the scan continues in
 * onRequestPermissionsResult.
 */
package com.tortavex.xue.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.MinePresenterImpl;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.BlurUtil;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PhotoCallBack;
import com.tortavex.xue.view.ActivityNavigator;

public class MineFragment extends BaseDocFragment implements View.OnClickListener, PhotoCallBack {
    /**
     * Used here only by cropToCenter, to read the screen width in pixels.
     */
    private ActivityNavigator uiHelper;
    private RelativeLayout userContainer = null;
    private ImageView avatarBackground;
    private TextView userNameText;
    private RelativeLayout avatarContainer;
    private Button loginButton;
    private RelativeLayout orderLayout = null;
    private RelativeLayout cartLayout = null;
    private RelativeLayout cacheLayout = null;
    private RelativeLayout couponLayout = null;

    private TextView coinText;
    private TextView signText;
    private TextView schoolText;
    private TextView communityText;
    private TextView helpText;
    private ImageView avatarView;
    private View shadowView;
    /**
     * Request code that onRequestPermissionsResult matches to resume the scan.
     */
    private static final int REQUEST_CAMERA = 0;
    private MinePresenterImpl presenter;
    /**
     * Replaced on every showName call; both of its methods check isAdded before they touch any
     * view.
     */
    private ImageLoader.BitmapCallback avatarCallback;
    public static String TAG = "MineFragment";

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_mine_main, null);
    }

    @Override
    public void initViews() {
        // Created here rather than in initPresenter because cropToCenter depends on it.
        uiHelper = new ActivityNavigator(getContext());
        userContainer = (RelativeLayout) findView(R.id.rl_user_container);
        avatarBackground = (ImageView) findView(R.id.iv_user_imgbg);
        userNameText = (TextView) findView(R.id.tv_mine_user_name);
        avatarContainer = (RelativeLayout) findView(R.id.rl_user_imgbg_container);
        loginButton = (Button) findView(R.id.bt_user_login);
        orderLayout = (RelativeLayout) findView(R.id.rl_mine_order);
        cartLayout = (RelativeLayout) findView(R.id.rl_mine_shopping_cart);
        cacheLayout = (RelativeLayout) findView(R.id.rl_mine_cache);
        couponLayout = (RelativeLayout) findView(R.id.rl_mine_coupon);
        avatarView = (ImageView) findView(R.id.iv_mine_user_head);
        shadowView = findView(R.id.view_user_shadow);
        coinText = (TextView) findView(R.id.tv_mine_user_coin);
        signText = (TextView) findView(R.id.tv_mine_user_sign);
        schoolText = (TextView) findView(R.id.tv_mine_user_school);
        communityText = (TextView) findView(R.id.tv_fragment_mine_community);
        helpText = (TextView) findView(R.id.tv_fragment_mine_help);
    }

    // Crops the bitmap to a band 200dp high relative to the screen width
    public Bitmap cropToCenter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The factor is the 200dp band height in pixels divided by the screen width. For example,
        // if dpToPx gives 600 on a 1080-pixel-wide screen, the factor is about 0.556.
        float showHeiFactor = (float) NetworkUtil.dpToPx(200f, getContext()) / uiHelper.getDisplayMetrics().widthPixels;
        int showHei = (int) (height * showHeiFactor);
        int x = 0;
        int y = 0;
        int w = width;
        int h = showHei;
        // With that factor, a 1000x1000 bitmap gives showHei 555. Because 1000 > 555, the crop is
        // x 0, y (1000-555)/2 = 222, w 1000, h 555: a full-width band taken from the vertical
        // middle.
        if (height > showHei) {
            h = showHei;
            y = (height - h) / 2;
        } else {
            y = 0;
            x = (width - (int) (height / showHeiFactor)) / 2;
        }
        Bitmap centerPiece = Bitmap.createBitmap(source, x, y, w, h, null, false);
        return centerPiece;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the label reflects whatever UserInfoManager holds now.
        coinText.setText("学币 " + UserInfoManager.getInstance().getUserInfo().getScores());
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in initPresenter, and it runs before the superclass destroys the
        // views.
        presenter.detachView(this);
        super.onDestroyView();
    }

    @Override
    public void initPresenter() {
        presenter = new MinePresenterImpl();
        // Attach comes before setView. The coin write that follows needs coinText, so initViews
        // must already have run.
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(getContext()));
        coinText.setText("学币 " + UserInfoManager.getInstance().getUserInfo().getScores());
    }

    @Override
    public void setListeners() {
        findView(R.id.ll_fragment_mine_subject).setOnClickListener(this);
        findView(R.id.iv_fragment_mine_setting).setOnClickListener(this);
        findView(R.id.iv_fragment_mine_qr).setOnClickListener(this);
        findView(R.id.rl_mine_myqa).setOnClickListener(this);
        findView(R.id.ll_fragment_mine_personinfo).setOnClickListener(this);
        userContainer.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        coinText.setOnClickListener(this);
        signText.setOnClickListener(this);
        communityText.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_user_login:
                presenter.openMyStudy();
                break;
            case R.id.iv_fragment_mine_setting:
                presenter.openSettings();
                break;
            case R.id.iv_fragment_mine_qr:
                // Below API 23 the camera permission is granted at install time, so the scanner
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The request goes through this fragment, so the result reaches this
                        // fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        // Returns without opening the scanner; the scan resumes once the
                        // permission result arrives.
                        return;
                    }
                }
                presenter.openScan();
                break;
            case R.id.tv_mine_user_coin:
                presenter.openCredits();
                break;
            case R.id.tv_mine_user_sign:
                presenter.sign();
                break;
            // Both the header container and the personal-info row open the personal info screen.
            case R.id.rl_user_container:
            case R.id.ll_fragment_mine_personinfo:
                presenter.openPersonalInfo();
                break;
            case R.id.rl_mine_order:
                presenter.openMyOrders();
                break;
            case R.id.rl_mine_shopping_cart:
                presenter.openCart();
                break;
            case R.id.ll_fragment_mine_subject:
                presenter.openExamSubject();
                break;
            case R.id.rl_mine_cache:
                presenter.openCourseCache();
                break;
            case R.id.rl_mine_coupon:
                presenter.openCoupons();
                break;
            case R.id.rl_mine_myqa:
                presenter.openMyQuestions();
                break;
            case R.id.tv_fragment_mine_community:
                presenter.openQQGroup();
                break;
            case R.id.tv_fragment_mine_help:
                presenter.openHelpFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showName(String url) {
        // A new callback per URL. A loaded bitmap is cropped to the header band, blurred and shown
        // with the shadow visible. A failure hides the shadow and falls back to a solid blue
        // background.
        avatarCallback = new ImageLoader.BitmapCallback() {

            @Override
            public void onLoaded(Bitmap bitmap) {
                // Skips the update when the fragment is no longer attached, since the view and
                // resources may be unavailable then.
                if (avatarBackground != null && isAdded()) {
                    shadowView.setVisibility(View.VISIBLE);
                    avatarBackground.setImageBitmap(BlurUtil.blur(cropToCenter(bitmap), 15));
                }
            }

            @Override
            public void onFailed() {
                if (avatarBackground != null && isAdded()) {
                    shadowView.setVisibility(View.GONE);
                    avatarBackground.setBackgroundColor(getResources()
                            .getColor(R.color.blue_459fed));
                }
            }
        };
        // The same URL is requested twice: as a raw bitmap for the blurred header and as a
        // circular avatar with a default image while it loads.
        ImageLoader.getInstance().loadBitmapCallback(url,
                avatarCallback);
        ImageLoader.getInstance().displayCircleImageWithDefault(avatarView, url, R.mipmap.xuetang_avatar_defalt);
    }

    @Override
    public void showDescription(String text) {
        // Writes the user name label.
        userNameText.setText(text);
    }

    @Override
    public void showPrice(String price) {
        // Writes the school label.
        schoolText.setText(price);
    }

    @Override
    public void setEnabled(boolean visible) {
        // Shows or hides the login button.
        loginButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChecked(boolean visible) {
        // Shows or hides the header user container.
        userContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDate(String date) {
        signText.setText(date);
        // Refreshes the coin label along with the sign label.
        coinText.setText("学币 " + UserInfoManager.getInstance().getUserInfo().getScores());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. The sign label is rebuilt from today's
        // sign-in flag in SettingsManager, and the coin label is read again; hiding changes
        // nothing.
        if (!hidden) {
            if (SettingsManager.getInstance(XApplication.getInstance()).isSignedToday()) {
                showDate("已签到");
            } else {
                showDate("签到");
            }
            coinText.setText("学币 " + UserInfoManager.getInstance().getUserInfo().getScores());
        }

    }

    @Override
    public void showCatagoryEmpty() {
        // Returns early when the fragment is not attached, because findView and getContext are
        // used below. Both branches set the same views (row background selector, text color and
        // divider color, plus the root and header backgrounds), so switching modes fully
        // overwrites the other mode's colors.
        if (!isAdded())
            return;
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.rl_usercenter_rootview).setBackgroundResource(R.color.black_191a1e);
            findView(R.id.ll_fragment_mine_community).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            communityText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_fragment_mine_community).setBackgroundResource(R.color.white_1Affffff);
            helpText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.ll_fragment_mine_personinfo).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_user_personinfo)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            schoolText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            findView(R.id.v_mine_user_line).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.ll_fragment_mine_subject).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_subject)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_mine_subject).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.rl_mine_cache).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_cache)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_mine_cache).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.rl_mine_myqa).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_myqa)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_mine_myqa).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.rl_mine_shopping_cart).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_shopping_cart)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_mine_shopping_cart).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.rl_mine_order).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_order)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_mine_order).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.rl_mine_coupon).setBackgroundResource(R.drawable.selector_common_item_bg_night);
            ((TextView) findView(R.id.tv_mine_coupon)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_mine_coupon).setBackgroundResource(R.color.white_1Affffff);
            // Sets only the header's background color; a blurred bitmap set by showName is drawn
            // as the image on top of it.
            avatarBackground.setBackgroundResource(R.color.blue_459fed_translucence);
        } else {
            findView(R.id.rl_usercenter_rootview).setBackgroundResource(R.color.gray_eeeeee);
            findView(R.id.ll_fragment_mine_community).setBackgroundResource(R.drawable.selector_common_item_bg);
            communityText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_fragment_mine_community).setBackgroundResource(R.color.gray_e5e5e5);
            helpText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.ll_fragment_mine_personinfo).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_user_personinfo)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            schoolText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
            findView(R.id.v_mine_user_line).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.ll_fragment_mine_subject).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_subject)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_mine_subject).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.rl_mine_cache).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_cache)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_mine_cache).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.rl_mine_myqa).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_myqa)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_mine_myqa).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.rl_mine_shopping_cart).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_shopping_cart)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_mine_shopping_cart).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.rl_mine_order).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_order)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_mine_order).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.rl_mine_coupon).setBackgroundResource(R.drawable.selector_common_item_bg);
            ((TextView) findView(R.id.tv_mine_coupon)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_mine_coupon).setBackgroundResource(R.color.gray_e5e5e5);
            avatarBackground.setBackgroundResource(R.color.blue_459fed);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues the QR tap that onClick deferred while the camera permission was being
        // requested.
        if (requestCode == REQUEST_CAMERA) {
            presenter.openScan();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public String getPageName() {
        // Fixed page name for this screen, unlike other fragments that may return null.
        return "我的";
    }
}
