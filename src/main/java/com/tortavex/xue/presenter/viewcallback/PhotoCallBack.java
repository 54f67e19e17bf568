/*
 * Photo view contract: shows a Bitmap, name, description, price and date text, and messages. It
 * also has enabled and checked toggles.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.graphics.Bitmap;

public interface PhotoCallBack extends BaseCallBack {
    void showImage(Bitmap map);

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void showName(String name);

    void setChecked(boolean checked);

    void showDescription(String description);

    void showPrice(String string);

    void showDate(String date);
}
