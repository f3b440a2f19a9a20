/*
 * Reply to the counter calls; count is boxed, so it stays null when omitted.
 */
package zennotec.launcher.opus.network.models;

public final class CounterResponse {

    public boolean success;
    public String  message;
    public Integer count;
}
