/*
 * Click handler shared by two rows that keeps their checkboxes exclusive and reports a change of
 * choice.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

import com.tortavex.xue.R;

class SelectStoreageDialog$1 implements View.OnClickListener {
    final SelectStoreageDialog dialog;

    SelectStoreageDialog$1(SelectStoreageDialog selectStoreageDialog) {
        this.dialog = selectStoreageDialog;
    }

    @Override
    public void onClick(View v) {
        // Clicking a row that is already checked does nothing, so onStorageSelected fires only
        // when the selection changes, and it passes the clicked row's id. Clicks from any other
        // view are ignored.
        if (v.getId() == R.id.inner_layout) {
            if (!this.dialog.innerCheckBox.isChecked()) {
                this.dialog.innerCheckBox.setChecked(true);
                this.dialog.outCheckBox.setChecked(false);
                this.dialog.listener.onStorageSelected(v.getId());
            }
        } else if (v.getId() == R.id.out_layout && !this.dialog.outCheckBox.isChecked()) {
            this.dialog.innerCheckBox.setChecked(false);
            this.dialog.outCheckBox.setChecked(true);
            this.dialog.listener.onStorageSelected(v.getId());
        }
    }
}
