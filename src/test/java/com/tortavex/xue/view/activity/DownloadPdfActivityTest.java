/*
 * Runs a download on the PDF page from a file served by the backend, saved under the name given in
 * the "name" extra. It checks that progress becomes visible, that the final progress reads
 * 100.00%, and that an ACTION_VIEW intent points its data at the saved file.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DownloadPdfActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void startingTheDownloadSavesTheFileShowsFullProgressAndOpensIt() throws Exception {
        Backend backend = SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadPdfActivity.class)
                .putExtra("url", backend.baseUrl() + "/img/goods14.png").putExtra("name", "goods14.pdf");
        DownloadPdfActivity activity = SignedIn.start(DownloadPdfActivity.class, start);

        activity.findViewById(R.id.bt_downloadpdf_start).performClick();
        // Checked right after the click with no wait, so the container must be made visible
        // synchronously.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_downloadpdf_progresscontainer).getVisibility());

        TextView progress = (TextView) activity.findViewById(R.id.tv_downloadpdf_downloadprogress);
        // Both conditions must hold, because the open intent alone does not prove the progress
        // text reached its two-decimal 100.00% form.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null && "100.00%".equals(progress.getText().toString()));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File saved = new File(Uri.parse(open.getDataString()).getPath());
        assertEquals("goods14.pdf", saved.getName());
        assertTrue(saved.length() > 0);
    }
}
