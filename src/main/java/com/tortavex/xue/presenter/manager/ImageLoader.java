/*
 * Wraps Glide so callers can load images into ImageViews or into a bitmap callback, apply a circle
 * or rounded-corner transformation, and clear or measure Glide's cache. Every request goes through
 * Glide.with(appContext), a static context set by init, so init must run before any load or
 * display call; the shared singleton holds no state of its own. The special display helpers only
 * pick a placeholder or skip null URLs, then delegate to the general display methods. Both inner
 * BitmapTransformation classes draw the decoded bitmap through a BitmapShader onto a pooled
 * ARGB_8888 bitmap, and their getId values keep differently shaped results apart in Glide's cache.
 */
package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Controls image loading with Glide: plain, round-cornered and circular images,
 * loading into a bitmap callback, cancelling requests and clearing or measuring the cache.
 */
public class ImageLoader {
    /**
     * Set only by init and read by every load; requests are bound to whatever context init
     * received, so with the application context they are not tied to any single screen.
     */
    private static Context appContext;
    /**
     * Created eagerly when the class loads; having no fields, it is the same stateless object on
     * every getInstance call.
     */
    private static ImageLoader instance = new ImageLoader();

    public static void init(Context context){
        GlideBuilder glideBuilder=new GlideBuilder(context);
        glideBuilder.setDecodeFormat(DecodeFormat.ALWAYS_ARGB_8888);
        // The load methods depend only on this stored context; calling init again replaces it.
        appContext=context;
    }

    public static ImageLoader getInstance(){
        return instance;
    }

    /**************************************** LOAD TO IMAGE *************************************************************/
    public void loadBitmap(String url, final BitmapCallback callback){
        // A SimpleTarget built without a size asks Glide for the image at its original size, and
        // Glide calls it back on the main thread.
        Glide.with(appContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // Forwards to onBitmapReady, which hands the decoded bitmap to the caller's
                // onLoaded.
                onBitmapReady(resource,animation);
            }

            public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The exception and error drawable are dropped; the caller only learns that
                // loading failed.
                callback.onFailed();
            }
        });
    }

    public void loadBitmapRes(int res, final BitmapCallback callback){
        // Same flow as loadBitmap, but the source is a resource id instead of a URL.
        Glide.with(appContext).load(res).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                onBitmapReady(resource,animation);
            }

            public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onFailed();
            }
        });
    }

    /**
     * Displays the image cropped to a circle.
     */
    public  void displayImage(ImageView imageView,String url){
        Glide.with(appContext).load(url)
                .transform(new CircleTransformation(appContext))
                .into(imageView);
    }

    public void displayCircleImage(ImageView imageView, String url, int placeHolderId) {
        Glide.with(appContext).load(url)
                .placeholder(placeHolderId)
                .transform(new CircleTransformation(appContext))
                .into(imageView);
    }

    public void displayCrossFadeImage(ImageView imageView, String url){
        // Using the view's current drawable as placeholder keeps the old picture on screen while
        // loading, then crossFade fades to the new one; fitCenter scales it to fit inside the
        // view, keeping its aspect ratio.
        Glide.with(appContext).load(url)
                .crossFade()
                .fitCenter()
                .placeholder(imageView.getDrawable())
                .into(imageView);
    }

    public void displayImageWithError(ImageView imageView, String url, int placeHolderId){
        // The error drawable is fixed while the placeholder varies, so every failed load ends on
        // that same resource.
        Glide.with(appContext).load(url)
                .crossFade()
                .error(R.mipmap.xuetang_product_head_img)
                .fitCenter()
                .placeholder(placeHolderId)
                .into(imageView);
    }

    public void displayPlaceholderImage(ImageView imageView, String url, int placeHolderId) {
        Glide.with(appContext).load(url)
                .placeholder(placeHolderId)
                .into(imageView);
    }

    public void displayRoundedImage(ImageView imageView, String url, int placeHolderId, int radius){
        // The radius is in dp; RoundedCornerTransformation converts it to pixels.
        Glide.with(appContext).load(url)
                .transform(new RoundedCornerTransformation(appContext,radius))
                .into(imageView);
    }

    public void displayRoundedImageRes(ImageView imageView, int res, int placeHolderId,int radius){
        Glide.with(appContext).load(res)
                .transform(new RoundedCornerTransformation(appContext,radius))
                .into(imageView);
    }

    public void clearRequest(Target<?> target) {
        // Glide.clear cancels any pending load for the target and releases what it holds.
        Glide.clear(target); //clear request
    }

    /**
     * Receives loadBitmap and loadBitmapRes results: onLoaded with the decoded bitmap, or onFailed
     * with no details.
     */
    public static interface BitmapCallback{
        void onFailed();
        void onLoaded(Bitmap bitmap);
    }

    /**************************************** SPECIAL DISPLAY **************************************************************/
    public  void displayBlankImage(ImageView imageView, String url){
      // A null URL starts no request, so the view keeps its current image; an empty string still
      // goes to Glide.
      if(url!=null) {
          displayPlaceholderImage(imageView, url, R.mipmap.xuetang_blank);
      }
    }

    public  void displayAdImage(ImageView imageView, String url){
        if(url!=null) {
            displayPlaceholderImage(imageView, url, R.mipmap.xuetang_image_ad_holder);
        }
    }

    public  void displayFadeImage(ImageView view,String url){
        if(url!=null) {
            displayCrossFadeImage(view, url);
        }
    }

    public  void displayImageIfNotEmpty(ImageView view,String url,int defaultPlaceId){
        // Unlike the helpers above, this also skips blank URLs: "  " trims to length 0 and starts
        // no request.
        if (url!=null&&url.trim().length()>0) {
            displayPlaceholderImage(view, url, defaultPlaceId);
        }
    }

    public  void displayAvatar(ImageView imageView, String url) {
        // Avatars always use the circle crop with the default avatar resource as placeholder.
        displayCircleImage(imageView, url, R.mipmap.xuetang_avatar_defalt);
    }

    public  void displayCircleImageWithDefault(ImageView imageView, String url, int placeHolderId) {
        displayCircleImage(imageView,url,placeHolderId);
    }

    public  void displayRoundedImageAlt(ImageView imageView, String url, int placeHolderId,int radius){
        displayRoundedImage(imageView, url, placeHolderId, radius);
    }
    public void displayRoundedImageResAlt(ImageView imageView, int res, int placeHolderId,int radius){
        displayRoundedImageRes(imageView, res,placeHolderId, radius);
    }

    public void prefetchImage(String url){
        // does nothing
    }

    public void loadBitmapCallback(String url, BitmapCallback callback){
        loadBitmap(url,callback);
    }

    /**
     * Clear the image cache; the disk cache is cleared on another thread
     * because that call blocks.
     */
    public void clearCache(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(XApplication.getInstance()).clearDiskCache();
            }
        }).start();
        // clearMemory must run on the main thread, so clearCache must be called from it; memory is
        // cleared before returning while the disk clear may still be running, so getCacheSize
        // called right after can still count old files.
        Glide.get(XApplication.getInstance()).clearMemory();
    }

    /**
     * @return the size of glide cache
     */
    public long getCacheSize() {
        // Measures Glide's default photo cache directory in bytes by walking it with getDirSize.
        long size = getDirSize(Glide.getPhotoCacheDir(XApplication.getInstance()));
        return size;
    }

    /**
     * Returns the total size of the files in a directory, recursively.
     * @param dir cache dir
     * @return all files size
     */
    private long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, which counts as 0
        // bytes.
        if (files == null) {
            return size;
        }
        // Subdirectories recurse and files add their length: a dir with a 100-byte file and a
        // subdir holding a 50-byte file gives 150.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getDirSize(files[i]);
            } else {
                size += files[i].length();
            }
        }
        return size;
    }

    /**
     * This is the inner class to transform the corner of the image
     */
    class RoundedCornerTransformation extends BitmapTransformation {

        /**
         * Corner radius in pixels, fixed at construction.
         */
        private float radius = 0f;

        public RoundedCornerTransformation(Context context) {
            this(context, 4); // we set 4 for default
        }

        public RoundedCornerTransformation(Context context, int dp) {
            super(context);
            // Converts dp to pixels with the system display density, not the given context's: 4 dp
            // at density 3.0 gives a 12 px radius.
            this.radius = Resources.getSystem()
                    .getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the output keeps the source size.
            return toRoundedCorners(pool, toTransform);
        }

        private Bitmap toRoundedCorners(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a same-sized bitmap from Glide's pool when one is free, else allocates one;
            // ARGB_8888 keeps an alpha channel for the areas outside the corners.
            Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints source pixels wherever a shape is drawn, so drawRoundRect copies
            // the image only inside the rounded rectangle.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return bitmap;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so each radius caches separately: 12 px gives
            // the class name followed by 12.
            return getClass().getName() + Math.round(radius);
        }
    }

    /**
     * Crops the image to a centered circle.
     */
    public class CircleTransformation extends BitmapTransformation {

        public CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes the centered square of side min(width, height): a 300x200 source gives size
            // 200, x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // A circle of radius size/2 centered in the square, 100 at (100,100) for size 200,
            // limits the drawn pixels to that circle.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The transformation takes no parameters, so one fixed id is enough for the cache key.
            return getClass().getName();
        }
    }
}
