package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest {

    @Test
    public void showsTheTeachersNameAndIntroduction() throws Exception {
        TestServers.backend(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("id", "1");
        TeacherDetailActivity activity = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tv_teacher_detail_name);

        // The name is filled in after an asynchronous fetch, so the test waits for non-empty text
        // before comparing either field.
        Shopper.await(() -> name.getText().length() > 0);

        assertEquals("王老师", name.getText().toString());
        assertEquals("政治主讲，十年考研辅导。", ((TextView) activity.findViewById(R.id.tv_teacher_detail_introduce)).getText().toString());
    }
}
