package com.calledor.kidslearnbodypart;

import android.app.Activity;

/**
 * Nothing starts this screen or hands it data; LaunchActivity only builds its intent.
 */
public class Updater extends Activity {
}
