/*
 * Once the reveal animation finishes, this detaches the upper web view from its parent and
 * destroys it.
 */
package cn.callalin.android.core.activity;

import cn.callalin.android.core.ui.RevealAnimation;

/**
 * 在线页面展开后，移去离线页面。
 */
final class AnimationEndListener implements RevealAnimation.OnFinishListener {
	final HTML5WebView activity;

	AnimationEndListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// Checking the parent makes a repeated finish callback do nothing, so the view is not
		// removed or destroyed twice.
		if (activity.webViewUp.getParent() != null) {
			((android.view.ViewGroup) activity.webViewUp.getParent()).removeView(activity.webViewUp);
			activity.webViewUp.destroy();
		}
	}
}
