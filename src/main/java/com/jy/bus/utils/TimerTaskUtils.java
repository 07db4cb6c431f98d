/*
 * Runs a background loop that, every five sleep intervals, tells a listener which of three items
 * is current. Callers set the listener and call setRun(true) before startTimer, because the loop
 * exits as soon as isRun is false. timerReset picks the item, restarts the count and unpauses;
 * pauseTimer mutes updates while counting continues.
 */
package com.jy.bus.utils;

public class TimerTaskUtils {

	public final static int CURRENT_ITEM_ONE = 0x01;
	public final static int CURRENT_ITEM_TWO = 0x02;
	public final static int CURRENT_ITEM_THREE = 0x03;

	private long interval;
	// set from the UI thread, read by the timer's thread
	private volatile int index;
	private volatile boolean isRun;
	private volatile boolean isPause;
	private volatile int timer;

	public TimerTaskUtils(long interval) {
		super();
		this.interval = interval;
	}

	public void timerReset(int index) {
		this.index = index;
		timer = 0;
		isPause = false;
	}

	private TimerLisener mTimerLisener;

	public void setmTimerLisener(TimerLisener mTimerLisener) {
		this.mTimerLisener = mTimerLisener;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public void startTimer() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(interval);
						timer++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 每 5 个间隔通知一次当前页
					if (timer % 5 == 0) {
						if (!isPause) {
							// Any index outside 1–3 sends nothing, and update runs on this
							// background thread, not the UI thread.
							switch (index) {
							case CURRENT_ITEM_ONE:
								mTimerLisener.update(CURRENT_ITEM_ONE);
								break;
							case CURRENT_ITEM_TWO:
								mTimerLisener.update(CURRENT_ITEM_TWO);
								break;
							case CURRENT_ITEM_THREE:
								mTimerLisener.update(CURRENT_ITEM_THREE);
								break;
							}
						}
					}
				}
			}
		});
		th.start();
	}

	public void pauseTimer() {
		isPause = true;
	}

	public void stopTimer() {
		this.isRun = false;
	}

	public interface TimerLisener {
		public void update(int index);

	}

}
