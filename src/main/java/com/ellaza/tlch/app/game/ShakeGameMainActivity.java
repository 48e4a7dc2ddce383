/*
 * Offers the three shake game modes as buttons; each starts ShakeGameActivity with MARK_KEY set to
 * 0 for where to eat, 1 for what to eat or 2 for whose word to follow.
 */
package com.ellaza.tlch.app.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.constants.AppIntent;

/**
 * Description : 摇一摇游戏主页
 */
public class ShakeGameMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_main);

        initNav("游戏选店");
        // These mode numbers must match the checks on mark in ShakeGameActivity, where any other
        // value loads nothing and shows no title.
        findViewById(R.id.whereEat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getShakeGameActivity(mContext);
                intent.putExtra( ShakeGameActivity.MARK_KEY, 0);
                startActivity(intent);
            }
        });
        findViewById(R.id.whatEat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getShakeGameActivity(mContext);
                intent.putExtra( ShakeGameActivity.MARK_KEY,1);
                startActivity(intent);
            }
        });

        findViewById(R.id.whoListen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getShakeGameActivity(mContext);
                intent.putExtra( ShakeGameActivity.MARK_KEY,2);
                startActivity(intent);
            }
        });
    }

    /**
     * Empty, because all setup is done in onCreate; both overrides are required by BaseActivity.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

    }


}
