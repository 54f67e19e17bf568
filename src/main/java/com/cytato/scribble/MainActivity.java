/*
 * Shows the scribble main layout and passes the WaveFormView found there one amplitude update of
 * 1.0 with the flag set to true.
 */
package com.cytato.scribble;

import android.app.Activity;
import android.os.Bundle;

import com.cytato.scribble.view.WaveFormView;

public class MainActivity extends Activity {

	private WaveFormView waveForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scribble_main);

		waveForm = (WaveFormView) findViewById(R.id.wave);
		waveForm.updateAmplitude(1.0f,true);

	}
}
