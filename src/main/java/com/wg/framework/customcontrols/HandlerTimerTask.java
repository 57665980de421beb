/*
 * Timer task that, each time it runs, sends an empty message with code 0 to the handler returned
 * for its TouchImageView.
 */
package com.wg.framework.customcontrols;

import java.util.TimerTask;

public class HandlerTimerTask extends TimerTask {
	
	public final TouchImageView view;
	
	public HandlerTimerTask(final TouchImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		
		TouchImageView.getMessageHandler(view).sendEmptyMessage(0);
	}
}
