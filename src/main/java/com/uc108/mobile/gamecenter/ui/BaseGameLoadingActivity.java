package com.uc108.mobile.gamecenter.ui;

import android.app.Activity;

/**
 * Base of the screens shown while a game loads: a download-error dialog shows at once on them,
 * and closing it closes the screen.
 */
public class BaseGameLoadingActivity extends Activity {
}
