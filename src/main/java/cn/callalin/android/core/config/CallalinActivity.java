/*
 * Activity base class that forwards each lifecycle callback to an ActivityDelegate after calling
 * the superclass method, so the delegate sees the activity already in that state. Subclasses
 * supply the statistics name and may replace the delegate by overriding createDelegate.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.os.Bundle;

/**
 * 框架的Activity：把生命周期交给ActivityDelegate（注入、统计、启动广告）。
 */
public abstract class CallalinActivity extends Activity implements StatNameProvider {
    protected ActivityDelegate delegate;

    protected ActivityDelegate createDelegate() {
        // The activity passes itself both as the host and as the name provider.
        return new ActivityDelegate(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is made here, so it is null before onCreate. createDelegate is called once
        // per activity instance.
        delegate = createDelegate();
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public abstract String getStatName();
}
