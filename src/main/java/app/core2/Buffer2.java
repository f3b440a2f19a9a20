/*
 * Declares a delayed buffer fed with HostActivity objects; implementations supply all behaviour.
 */
package app.core2;

import host.HostActivity;

public interface Buffer2 {
	void add(HostActivity activity);
    void setDelay(long delay);
    void release();
    Object take();
    Object snapshot();
	
	void flush();
}
