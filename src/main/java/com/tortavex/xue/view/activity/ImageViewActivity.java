/*
 * Full-screen viewer for the image named by the "url" intent extra, with pinch zoom from
 * PhotoViewAttacher and a delete button in the title bar. initViews starts loading the bitmap, and
 * the progress bar is hidden whether the load succeeds or fails. initData builds a
 * DeleteQuestionPresenter from the same intent and attaches this screen to it. The title bar
 * button asks the presenter to confirm deletion. The presenter calls back through setRefreshing to
 * show or hide that button, and through showLoading to leave. onDestroy detaches the screen again.
 */
package com.tortavex.xue.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.DeleteQuestionPresenter;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RefreshCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends BaseActivity2 implements RefreshCallBack {

    private CTitleBar titleBar = null;
    private ImageView imageView = null;
    private ProgressBar progressBar = null;

    private PhotoViewAttacher photoAttacher = null;
    private DeleteQuestionPresenter controller = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_imageview;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        imageView = (ImageView) findViewById(R.id.iv_imageview_photo);
        progressBar = (ProgressBar) findView(R.id.pb_imageview_progress);

        // The attacher wraps the view before any bitmap exists, so update() must run after each
        // new bitmap to recompute the zoom bounds.
        photoAttacher = new PhotoViewAttacher(imageView);
        ImageLoader.getInstance().loadBitmapCallback(getIntent().getStringExtra("url"), new ImageLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                photoAttacher.update();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed() {
                // On failure only the spinner goes away; the image stays empty.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this screen from the presenter that initData attached it to.
        controller.detachView(this);
    }

    @Override
    public void bindListeners() {
        titleBar.setupTitleWithIcon(true, "", R.mipmap.xuetang_exambottom_delete,
                new CTitleBar.TitleBarListener() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }

                    @Override
                    public void onFunctionClick() {
                        // The delete icon does not delete at once; it asks the presenter to
                        // confirm.
                        controller.confirmDelete();
                    }
                });
    }

    @Override
    public void initData() {
        controller = new DeleteQuestionPresenter();
        controller.readIntent(getIntent());
        controller.attachView(this);
        controller.setView(new ActivityNavigator(this));
    }

    @Override
    public void showLoading() {
        // The presenter uses this callback to leave the viewer, just as a back press would.
        onBackPressed();
    }

    @Override
    public void setRefreshing(boolean showRefreshing) {
        // false makes the button INVISIBLE rather than GONE, so the title bar layout keeps its
        // space.
        if (showRefreshing) {
            titleBar.setFunctionButtonVisible(View.VISIBLE);
        } else {
            titleBar.setFunctionButtonVisible(View.INVISIBLE);
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }
}
