/*
 * Scrolls the showing tab's waterfall to x 0, y 1, with the tab read when the task runs.
 */
package com.galbenex.chaobaida.fragment;

class ElevenScrollResetTask implements Runnable {	
	
	final ElevenFragment fragment;
	
	ElevenScrollResetTask(ElevenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.waterfalls[fragment.currentPage].scrollTo(0, 1);		
	}

}
