/*
 * Lets the user choose between internal storage and an external card. Each option shows its free
 * space, and the two checkboxes act as a radio pair. initView inflates the layout and fills in the
 * free-space texts from StorageUtil. It pre-checks the option matching SettingsManager's stored
 * storage type, wires both rows to one click listener and sets the window to 80% of the screen
 * width. Choosing the other option reports the chosen row's view id to an OnPathSelectedListener.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.StorageUtil;

public class SelectPathDialog extends Dialog {

    private RelativeLayout outerLayout, innerLayout;
    private CheckBox innerCheckBox, outerCheckBox;
    private OnPathSelectedListener listener;
    private Context context;
    private TextView innerLeftText, outerLeftText;

    /**
     * Clicking the row that is already checked does nothing. Only a change of selection flips both
     * boxes and notifies the listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.inner_layout) {
                if (!innerCheckBox.isChecked()) {
                    innerCheckBox.setChecked(true);
                    outerCheckBox.setChecked(false);
                    // The layout's view id is passed as the path id, so listeners compare it with
                    // R.id.inner_layout or R.id.out_layout rather than with the stored storage
                    // type. The listener is not null-checked, so setListener must come before any
                    // click.
                    listener.onPathSelected(R.id.inner_layout);
                }
            } else if (v.getId() == R.id.out_layout) {
                if (!outerCheckBox.isChecked()) {
                    innerCheckBox.setChecked(false);
                    outerCheckBox.setChecked(true);
                    listener.onPathSelected(R.id.out_layout);
                }
            }
        }

    };

    public SelectPathDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_selectpath, null);
        setContentView(view);

        outerLayout = (RelativeLayout) view.findViewById(R.id.out_layout);
        innerLayout = (RelativeLayout) view.findViewById(R.id.inner_layout);
        innerCheckBox = (CheckBox) view.findViewById(R.id.inner_checkbox);
        outerCheckBox = (CheckBox) view.findViewById(R.id.out_checkbox);
        innerLeftText = (TextView) view.findViewById(R.id.inner_left);
        outerLeftText = (TextView) view.findViewById(R.id.out_left);

        // Both free-space texts use the same format string resource, filled with the value from
        // StorageUtil.
        innerLeftText.setText(String.format(context.getString(R.string.dialog_selectstorage_spaceleft_string),
                StorageUtil.getExternalFreeSpace()));
        // A null free-space value is taken to mean there is no external card, and a fixed message
        // is shown instead of a size.
        if (StorageUtil.getSdCardFreeSpace() == null) {
            outerLeftText.setText("没有外置卡");
        } else {
            outerLeftText.setText(String.format(context.getString(R.string.dialog_selectstorage_spaceleft_string),
                    StorageUtil.getSdCardFreeSpace()));
        }
        // 1: 内置存储, 2: 外置卡
        int storageType = SettingsManager.getInstance(XApplication.getInstance()).getStorageType();
        // A storage type other than 1 or 2 leaves both boxes unchecked, and the first click on
        // either row then selects it.
        if (storageType == 1) {
            innerCheckBox.setChecked(true);
        } else if (storageType == 2) {
            outerCheckBox.setChecked(true);
        }
        outerLayout.setOnClickListener(clickListener);
        innerLayout.setOnClickListener(clickListener);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080px-wide screen gives a 864px-wide dialog. The height is left at its
        // default.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public void setListener(OnPathSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPathSelectedListener {
        void onPathSelected(int pathId);
    }
}
