package com.madx.updatechecker.lib;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the app-store update checker: there is no store here, so the check finds no
 * update and shows nothing.
 */
public class UpdateRunnable implements Runnable {
	private final Handler handler;

	public UpdateRunnable(Context context, Handler handler) {
		this.handler = handler;
	}

	public UpdateRunnable force(boolean force) {
		return this;
	}

	public void start() {
		handler.post(this);
	}

	@Override
	public void run() {
		// No newer version is published anywhere, so there is nothing to offer.
	}
}
