package cn.callalin.android.core.config;

/**
 * The app's first screen: its delegate also runs the update checks, counts the launches and
 * shows the message popup.
 */
public abstract class CallalinMainActivity extends CallalinActivity {

    @Override
    protected ActivityDelegate createDelegate() {
        return new MainActivityDelegate(this, this);
    }
}
