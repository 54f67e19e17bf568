/*
 * Shows each ProtocolBean's title as an inflated row and forwards taps and check changes to
 * ProtocolActionListener, together with the row's position. The rows can optionally carry a
 * checkbox. setProtocols removes earlier rows before building, so each call replaces the list.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProtocolBean;

import java.util.List;

public class MutipleProtocolLinear extends LinearLayout {

    private Context context = null;
    private LayoutInflater inflater;

    public MutipleProtocolLinear(Context context) {
        this(context, null);
    }

    public MutipleProtocolLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutipleProtocolLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setProtocols(final List<ProtocolBean> protocols, final ProtocolActionListener listener, boolean hasCheckBox) {
        this.removeAllViews();
        for (int i=0;i<protocols.size();i++){
            final int index = i;
            // Inflating with a null parent means the layout root's own layout params are not
            // applied; addView gives the row default LinearLayout params.
            View view = inflater.inflate(R.layout.custom_product_protocol,null);
            TextView contentText = (TextView)view.findViewById(R.id.custom_product_protocol_content);
            // Without hasCheckBox no checked listener is attached, so onProtocolSelect is never
            // called.
            if (hasCheckBox){
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.custom_product_protocol_select);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isChecked is the checkbox state after the change, not before it.
                        listener.onProtocolSelect(index,isChecked);
                    }
                });
            }
            contentText.setText(protocols.get(i).getCtitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read from the list when the click happens, so the callback gets
                    // whatever that list holds at that position at that moment.
                    listener.onProtocolClick(index,protocols.get(index));
                }
            });
            addView(view);
        }
    }


    public interface ProtocolActionListener{
        void onProtocolClick(int index,ProtocolBean entity);
        void onProtocolSelect(int index,boolean isChecked);
    }
}
