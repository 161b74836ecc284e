package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {

    @Test
    public void buttonStartsThenStopsRecordingIntoFilesDir() {
        VideoRecorder activity = Robolectric.buildActivity(VideoRecorder.class).setup().get();

        activity.findViewById(R.id.record).performClick();
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(activity.getFilesDir(), new File(recorder.getOutputPath()).getParentFile());

        activity.findViewById(R.id.record).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(activity.recorder);
    }
}
