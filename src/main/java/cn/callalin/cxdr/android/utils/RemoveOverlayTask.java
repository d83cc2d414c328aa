/*
 * Runnable posted last by FadeThread to take the faded overlay window off the screen on the
 * handler's thread.
 */
package cn.callalin.cxdr.android.utils;

class RemoveOverlayTask implements Runnable {
	final FadeThread thread;

	RemoveOverlayTask(FadeThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		try {
			thread.task.windowManager.removeViewImmediate(thread.task.overlay);
		} catch (Exception e) {
		} 
	}
}
