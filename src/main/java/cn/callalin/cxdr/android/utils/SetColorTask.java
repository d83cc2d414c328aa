/*
 * Runnable that applies one ARGB step of the overlay fade on the handler's thread, where view
 * changes are made.
 */
package cn.callalin.cxdr.android.utils;

class SetColorTask implements Runnable {
	final FadeThread thread;
	final int color;

	SetColorTask(FadeThread thread, int color) {
		this.thread = thread;
		this.color = color;
	}

	@Override
	public void run() {
		thread.task.overlay.setBackgroundColor(color);
	}
}
