/*
 * Starts the animation of the MyAudioWave view from the layout when the activity is created and
 * stops it when the activity is destroyed.
 */
package com.cytato.scribble;

import android.app.Activity;
import android.os.Bundle;

import com.cytato.scribble.view.MyAudioWave;

public class BarAnimaActivity extends Activity {

	private MyAudioWave audioWave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bar_anima);
		audioWave = (MyAudioWave) findViewById(R.id.myaf);
		audioWave.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioWave.stop();
	}
}
