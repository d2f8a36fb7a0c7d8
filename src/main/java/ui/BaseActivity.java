package ui;

import android.app.Activity;

/** The base of every screen; the screens build their own views and top bar. */
public class BaseActivity extends Activity {
}
