/*
 * Offers the three table game variants as buttons; each starts TableGameActivity with KEY_TYPE 1
 * for who drinks, 2 for who treats or 3 for who does the work.
 */
package com.ellaza.tlch.app.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.constants.AppIntent;

/**
 * Description : 转转餐桌
 */
public class TableGameMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tablemain);
        initNav("玩转餐桌");
        // These type numbers must match TableGameActivity's checks, which pick the title, the
        // plate image and the sector angle.
        findViewById(R.id.whoDrink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getTableGameActivity(mContext);
                intent.putExtra( TableGameActivity.KEY_TYPE, 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.whoDinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getTableGameActivity(mContext);
                intent.putExtra( TableGameActivity.KEY_TYPE,2);
                startActivity(intent);
            }
        });
        findViewById(R.id.whoWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getTableGameActivity(mContext);
                intent.putExtra( TableGameActivity.KEY_TYPE,3);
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
