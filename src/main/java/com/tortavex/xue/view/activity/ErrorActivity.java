/*
 * Shows a crash report taken from the launching intent: four string extras fill the type, cause,
 * device and stack text views.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tortavex.xue.R;

/**
 * 崩溃页面，显示 BaseActivity2.handleCrash 传来的异常信息
 */
public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // The extra keys must match the ones the sender puts; a missing extra gives null, which a
        // TextView shows as empty text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_error_type)).setText(intent.getStringExtra("extype-arg"));
        ((TextView) findViewById(R.id.tv_error_cause)).setText(intent.getStringExtra("cause-arg"));
        ((TextView) findViewById(R.id.tv_error_device)).setText(intent.getStringExtra("devinf-arg"));
        ((TextView) findViewById(R.id.tv_error_stack)).setText(intent.getStringExtra("strack-arg"));
    }
}
