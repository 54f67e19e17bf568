/*
 * Full-screen, title-less dialog holding one text field that takes focus and opens the soft
 * keyboard as soon as its view exists. onCreateView configures the dialog, onViewCreated focuses
 * the field, and onStart stretches the window to match the screen, clears its background and
 * installs a touch listener that dismisses the dialog when a touch lands outside the inflated
 * view's on-screen bounds.
 */
package com.cytato.liveclass.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cytato.liveclass.R;

public class InputDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false consumes no key, so back and other keys keep their default
                // dialog handling.
                return false;
            }
        });
        return inflater.inflate(R.layout.fragment_input_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText editText = view.findViewById(R.id.mEditText);
        editText.requestFocus();
        // Posting runs the keyboard request on a later pass of the UI thread, after the field is
        // attached to the window.
        editText.post(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        final View dialogView = getView();
        dialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();
                int[] loc = new int[2];
                dialogView.getLocationOnScreen(loc);
                // Raw coordinates are screen-based, so they are compared with the view's screen
                // position: with the view at y = 200 and 800 px high, a touch at y = 1100 is past
                // 1000 and dismisses, while a touch inside returns false and is left to normal
                // handling.
                if (x < loc[0] || x > loc[0] + dialogView.getWidth() ||
                        y < loc[1] || y > loc[1] + dialogView.getHeight()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        Resources resources = getResources();
        // Looks up the platform title divider by name; getIdentifier returns 0 when no such id
        // exists, and the block is then skipped.
        final int dividerId = resources.getIdentifier("titleDivider", "id", "android");
        if (dividerId > 0) {
            final View divider = getDialog().findViewById(dividerId);
            if (divider != null) {
                //允许使用透明的颜色
                divider.setBackgroundColor(resources.getColor(android.R.color.transparent));
            }
        }
    }
}
