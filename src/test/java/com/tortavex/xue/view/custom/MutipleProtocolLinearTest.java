/*
 * Checks that MutipleProtocolLinear adds one child row per ProtocolBean and reports through
 * ProtocolActionListener. Checking the box in row 1 reports a select with index 1 and true, and a
 * click on row 0 reports a click with index 0. The reported list keeps the callbacks in the order
 * they arrived.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.CheckBox;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProtocolBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MutipleProtocolLinearTest {

    @Test
    public void tickingAProtocolReportsItsRowAndState() {
        MutipleProtocolLinear layout = new MutipleProtocolLinear(RuntimeEnvironment.getApplication());
        List<ProtocolBean> protocols = new ArrayList<>();
        protocols.add(new ProtocolBean());
        protocols.add(new ProtocolBean());
        final List<String> reported = new ArrayList<>();
        layout.setProtocols(protocols, new MutipleProtocolLinear.ProtocolActionListener() {
            @Override
            public void onProtocolClick(int index, ProtocolBean entity) {
                reported.add("click " + index);
            }

            @Override
            public void onProtocolSelect(int index, boolean isChecked) {
                reported.add("select " + index + " " + isChecked);
            }
        }, true);

        ((CheckBox) layout.getChildAt(1).findViewById(R.id.custom_product_protocol_select)).setChecked(true);
        // The click goes to the whole row view at index 0, not to its checkbox.
        layout.getChildAt(0).performClick();

        assertEquals(2, layout.getChildCount());
        // Two protocols give two children, and the select comes before the click because it
        // happened first.
        assertEquals("[select 1 true, click 0]", reported.toString());
    }
}
