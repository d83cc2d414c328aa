/*
 * Handler that toggles the owner's progress spinner. Message code 0 shows it, 1 hides it, and any
 * other code is ignored. Nothing is shown or hidden if the handling thread is interrupted.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final CheXianLiPeiMain owner;
	ProgressHandler(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public void handleMessage(Message msg) {
		if(!Thread.currentThread().isInterrupted()){
			switch(msg.what){
			case 0:
				owner.progressDialog.show();
				break;
			case 1:
				owner.progressDialog.hide();
				break;
			}
		}
		super.handleMessage(msg);
    }
}
