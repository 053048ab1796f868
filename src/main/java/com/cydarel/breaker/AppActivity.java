package com.cydarel.breaker;

import android.os.Bundle;

import com.zallaVo.inven101.PFG_Lib;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: it starts the ad library with the app's code.
 */
public class AppActivity extends Cocos2dxActivity {

    static final String APP_CODE = "breaker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PFG_Lib(this).init(APP_CODE, this);
    }
}
