package com.cytato.scribble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.cytato.scribble.view.MyAudioWave;
import com.cytato.scribble.view.WaveFormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoScreensTest {

    @Test
    public void mainActivityShowsAMovingWaveAtFullAmplitude() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WaveFormView wave = (WaveFormView) activity.findViewById(R.id.wave);

        Bitmap first = drawn(wave, 200, 100);
        boolean reachesTop = false;
        for (int x = 0; x < 200; x++) {
            reachesTop |= Color.alpha(first.getPixel(x, 1)) > 0;
        }
        assertTrue(reachesTop);
        assertFalse(first.sameAs(drawn(wave, 200, 100)));
    }

    @Test
    public void mainActivityShowsNoneOfTheAppsMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.tab_container));
    }

    @Test
    public void barAnimaActivitySamplesTheVolumeUntilDestroyed() {
        ActivityController<BarAnimaActivity> controller = Robolectric.buildActivity(BarAnimaActivity.class).setup();
        MyAudioWave bars = (MyAudioWave) controller.get().findViewById(R.id.myaf);
        bars.setVolumeListener(new MyAudioWave.VolumeListener() {
            @Override
            public float onVolumeCallback() {
                return 100;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.GREEN, drawn(bars, 170, 80).getPixel(165, 2));

        controller.destroy();
        assertEquals(0, drawn(bars, 170, 80).getPixel(165, 2));
    }

    private static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
