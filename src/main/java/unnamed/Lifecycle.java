/*
 * Declares four callbacks for starting, stopping, pausing and resuming.
 */
package unnamed;

public interface  Lifecycle {
	public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();
}
