/*
 * Background thread that fades the capture overlay from opaque white to nearly clear over about
 * one second, posting each colour change and then the removal to the handler.
 */
package cn.callalin.cxdr.android.utils;

class FadeThread extends Thread {
	final CaptureShareTask task;

	FadeThread(CaptureShareTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		for(int i = 0; i < 20; i++) {
			MiscUtils.sleep(50L);
			// Alpha drops 12.75 per 50 ms step: i=0 gives 255, i=10 gives 127, i=19 gives 12; the
			// alpha goes in the top byte over white RGB.
			int alpha = (int) (255 - 255 * 0.05 * i);
			int color = (alpha << 24) | 0x00FFFFFF;
			task.handler.post(new SetColorTask(this, color));
		}
		
		// Posted on the same handler after the 20 colour tasks, so it runs after all of them.
		task.handler.post(new RemoveOverlayTask(this));
		while(true) {
			if(task.done[0]) {
				break;
			}
			MiscUtils.sleep(50L);
		}
	}
}
