/*
 * Toggles camera recording with one button and saves each take under a new name in the app's files
 * directory. The recorder field is the state: null means idle, so a click starts when it is null
 * and stops otherwise. startRecording configures and starts a MediaRecorder; on any failure it
 * releases it and resets the field, so the next click tries again. onPause stops a running take so
 * camera and microphone are not held in the background.
 */
package iptv.mktv.mhassaann.androidapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/** Records the camera into a file in the files dir; the button starts and stops it. */
public class VideoRecorder extends AppCompatActivity {
    SurfaceView preview;
    Button record;
    /**
     * Non-null only while a recording runs.
     */
    MediaRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        preview = (SurfaceView) findViewById(R.id.preview);
        record = (Button) findViewById(R.id.record);
        // Before API 23 the permissions come from the manifest. Here the request is only made and
        // its answer is not awaited, so a press before they are granted ends in startRecording's
        // failure path.
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0);
        }
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    void startRecording() {
        // The millisecond timestamp gives each take its own file.
        File file = new File(getFilesDir(), "video_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare before start; any other order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            record.setText("Stop");
        } catch (Exception e) {
            // release frees the camera, and null returns the button to its start behaviour.
            recorder.release();
            recorder = null;
            // The failed take's file is removed.
            file.delete();
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    void stopRecording() {
        try {
            // stop throws when too little was recorded; release still runs after it.
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written; the file holds nothing usable.
        }
        recorder.release();
        // Back to the idle state, so the next click starts a new take.
        recorder = null;
        record.setText("Record");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recorder != null) {
            stopRecording();
        }
    }
}
