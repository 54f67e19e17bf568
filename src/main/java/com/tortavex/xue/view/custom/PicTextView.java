package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.presenter.manager.ImageLoader;

import java.util.List;

/**
 * 图文混排: shows a list of text and image parts in one text view. Text parts are appended as
 * they are; each image part takes a place of its size at once and shows the picture when it has
 * loaded. setDataList appends to what is shown, so callers clear the text first to replace it.
 */
public class PicTextView extends TextView {

    public PicTextView(Context context) {
        super(context);
    }

    public PicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<ImageTextMixBean> dataList) {
        if (dataList == null) {
            return;
        }
        // Starting from the current text is what makes calls append.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        for (ImageTextMixBean bean : dataList) {
            if ("img".equals(bean.type)) {
                int start = builder.length();
                // U+FFFC, the object replacement character, stands in for the image in the text.
                builder.append('\uFFFC');
                // A transparent holder of the final size keeps the text from shifting when the
                // picture arrives.
                Drawable holder = new ColorDrawable(Color.TRANSPARENT);
                // Without w and h (0 or less), the holder is empty and the picture later uses its
                // own size.
                int[] size = fitSize(bean.w, bean.h);
                holder.setBounds(0, 0, size[0], size[1]);
                ImageSpan span = new ImageSpan(holder);
                builder.setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                loadImage(bean, span);
            } else if ("text".equals(bean.type) && bean.value != null) {
                builder.append(bean.value);
            }
        }
        setText(builder, BufferType.SPANNABLE);
    }

    /**
     * Puts the loaded picture in the place its holder span took, if that span is still shown.
     */
    private void loadImage(final ImageTextMixBean bean, final ImageSpan holderSpan) {
        ImageLoader.getInstance().loadBitmap(bean.value, new ImageLoader.BitmapCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                // The text may have been replaced while loading. The span's start is then -1, and
                // the picture is dropped.
                if (!(getText() instanceof Spannable)) {
                    return;
                }
                Spannable text = (Spannable) getText();
                int start = text.getSpanStart(holderSpan);
                int end = text.getSpanEnd(holderSpan);
                if (start < 0) {
                    return;
                }
                Drawable picture = new BitmapDrawable(getResources(), bitmap);
                int[] size = fitSize(bean.w > 0 ? bean.w : bitmap.getWidth(), bean.h > 0 ? bean.h : bitmap.getHeight());
                picture.setBounds(0, 0, size[0], size[1]);
                text.removeSpan(holderSpan);
                text.setSpan(new ImageSpan(picture), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set again so the view lays out the new span.
                setText(text, BufferType.SPANNABLE);
            }
        });
    }

    /**
     * Scales a picture size down to the text width, keeping its proportions.
     */
    private int[] fitSize(int width, int height) {
        // Before layout getWidth() is 0, so sizes are left unscaled. For example, 1200x800 in a
        // 600 px text width becomes 600x400.
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            // The height must be scaled before the width is overwritten.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        return new int[]{Math.max(width, 0), Math.max(height, 0)};
    }
}
