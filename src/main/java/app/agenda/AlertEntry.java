/*
 * Plain holder for one weather alert's text, priority, confidence and threshold.
 */
package app.agenda;

public final class AlertEntry {
    public String headline;
    public String category;
    public String instructions;
    public int priority;
    public float confidence;
    public float threshold;
}
