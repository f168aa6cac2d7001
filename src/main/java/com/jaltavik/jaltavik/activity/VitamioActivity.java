/*
 * Plays a single fixed remote video stream in a VideoView, attaching standard MediaController
 * playback controls and starting playback as soon as the screen is created.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jaltavik.jaltavik.R;

public class VitamioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitamio);
        VideoView vv = (VideoView) findViewById(R.id.vv);

        //设置播放视频
        vv.setVideoPath("http://gslb.miaopai.com/stream/oxX3t3Vm5XPHKUeTS-zbXA__.mp4");

        //设置播放的控制器
        MediaController mc = new MediaController(this);
        //关联VideoView
        vv.setMediaController(mc);
        // Links the controller back to the view so its play, pause and seek buttons drive this
        // VideoView.
        mc.setMediaPlayer(vv);
        //开始播放
        vv.start();
    }
}
