/*
 * Shows a title-less, single-button tip dialog with a transparent window background and the text
 * given to setHitText, which starts as an empty string. setHitText and setConfirmListener must run
 * before the view is built, since onCreateView reads them once.
 */
package com.cytato.liveclass.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytato.liveclass.R;

public class PopTipFragmentDialog extends DialogFragment{

    private OnUserClickListener callBack;
    private String mHitText = "";

    public void setConfirmListener(OnUserClickListener callback) {
        this.callBack = callback;
    }

    public void setHitText(String title) {
        this.mHitText = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.fragment_tip_dialog, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The id here is hit_text, not the hint_text of the confirm/cancel dialog; if the layout
        // has no such view, no text is set.
        TextView hintText = view.findViewById(R.id.hit_text);
        if (hintText != null) {
            hintText.setText(mHitText);
        }

        Button confirmbutton = view.findViewById(R.id.confirm_btn);
        confirmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null){
                    callBack.onUserClickTipButton();
                }
                // The listener runs before dismissal, and the dialog closes whether or not a
                // listener was set.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public interface OnUserClickListener{
        void onUserClickTipButton();
    }
}
