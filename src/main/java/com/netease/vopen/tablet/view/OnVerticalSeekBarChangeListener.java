package com.netease.vopen.tablet.view;

/**
 * A callback that notifies clients when the progress level has been
 * changed. This includes changes that were initiated by the user through a
 * touch gesture as well as changes that were initiated programmatically.
 * 
 **/
public interface OnVerticalSeekBarChangeListener {

	/**
	 * Notification that the progress level has changed. Clients can use the
	 * fromUser parameter to distinguish user-initiated changes from those that
	 * occurred programmatically.
	 * 
	 * @param seekBar
	 *            The SeekBar whose progress has changed
	 * @param progress
	 *            The current progress level. This will be in the range 0..max
	 *            where max was set by
	 *            {@link ProgressBar#setMax(int)}. (The default value for max is
	 *            100.)
	 * @param fromUser
	 *            True if the progress change was initiated by the user.
	 */
	public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

	/**
	 * Notification that the user has started a touch gesture. Clients may want
	 * to use this to disable advancing the seekbar.
	 * 
	 * @param seekBar
	 *            The SeekBar in which the touch gesture began
	 */
	public void onStartTrackingTouch(VerticalSeekBar seekBar);

	/**
	 * Notification that the user has finished a touch gesture. Clients may want
	 * to use this to re-enable advancing the seekbar.
	 * 
	 * @param seekBar
	 *            The SeekBar in which the touch gesture began
	 */
	public void onStopTrackingTouch(VerticalSeekBar seekBar);

}
