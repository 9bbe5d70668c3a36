package com.galvanor.muslimtaqvim.controler;

public interface AccelerometerListener {
	
	/** 
     * Called when a shake is detected. 
     *  
     * @param force acceleration force.
     */ 
	public void onShake( float force );
	
	/**
	 * Receives the three axis components of each acceleration reading.
	 */
	public void onAccelerationChanged( float x, float y, float z );
}
