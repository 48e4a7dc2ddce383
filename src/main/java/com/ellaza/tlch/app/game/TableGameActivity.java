/*
 * Runs a spinning-plate game whose variant comes from the KEY_TYPE extra: 1, 2 or 3 picks the
 * title and the plate image, with 1 as the default. Tapping the pointer sets a random total angle
 * on LotteryRotateView and starts it. The view's lottery callback then plays a sound from a
 * SoundPool that is loaded in onCreate and released in onDestroy.
 */
package com.ellaza.tlch.app.game;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.LotteryRotateView;

import java.util.Random;

/**
 * Description : 转转餐桌
 */
public class TableGameActivity extends BaseActivity {

    public static final String KEY_TYPE = "KEY_TYPE";

    private LotteryRotateView lotteryView;
    private SoundPool soundPool;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sqk);

        // Any type other than 1, 2 or 3 leaves the title null and the plate resource 0.
        type = this.getIntent().getIntExtra(KEY_TYPE, 1);
        String Title = null;
        if (type == 1) {
            Title = "谁喝酒";
        } else if (type == 2) {
            Title = "谁请客";
        } else if (type == 3){
            Title = "谁干活";
        }
        this.initNav(Title);

        // Called here after type is read, because the plate image depends on it.
        this.initViews();

        /** resId表示资源ID，它可以唯一标示一个音频文件，这里我们可以传入R.raw.xxx。
         *****  priority参数表示音频的优先级，但是这个参数被忽略了。建议传入1。 */
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loads the single sample that the lottery callback plays.
        soundPool.load(this, R.raw.right, 1);
    }




    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        lotteryView = (LotteryRotateView) findViewById(R.id.lotteryView);
        int res = 0;
        if (type == 1) {
            res = R.drawable.plate_whod_drink;
        } else if (type == 2) {
            res = R.drawable.plate_who_treat;
        } else if (type == 3) {
            res = R.drawable.plate_who_do;
        }

        lotteryView.setLotteryImg(res);
        lotteryView.setCursorImg(R.drawable.pointer2);
        lotteryView.setLotteryListener(new LotteryRotateView.LotteryListener() {
            @Override
            public void lottery( float totalAngle ) {
                // Plays the sample with ID 1 at full left and right volume, priority 0, no loop
                // and normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }

            @Override
            public void cursorClick() {
                // random is 1..12, so steps is 61..72 and the angle is 3660..4320 degrees: over ten
                // full turns, ending on a multiple of 60. Type 3 uses 90 instead, giving
                // 5490..6480 and ending on a multiple of 90.
                int random =  new Random().nextInt(12)+1;
                int steps = random + 60;
                int sectorAngle = 60;
                if (type == 3) {
                    sectorAngle = 90;
                }
                float angle = sectorAngle*steps;
                // The angle is set on the view before start, so each spin uses a fresh random
                // value.
                lotteryView.setAngle(angle);
                lotteryView.start();
            }
        });


        ImageView topImg = (ImageView) findViewById(R.id.ImageView_lottery_top);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        // The top image takes two thirds of the screen width, e.g. 720 px on a 1080 px wide
        // screen.
        lp.width = ScreenUtil.getScreenWidth(this) * 2 / 3;
        topImg.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sample and its streams.
        soundPool.release();
    }


}
