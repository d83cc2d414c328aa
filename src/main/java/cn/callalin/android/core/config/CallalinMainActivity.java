package cn.callalin.android.core.config;

/**
 * The app's first screen.
 */
public abstract class CallalinMainActivity extends CallalinActivity {
}
