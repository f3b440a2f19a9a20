/*
 * Callback that receives the exception when an operation fails.
 */
package transport.event;

public interface ErrorListener {

    void onFailure(Exception e);

}
