/*
 * Enum of shift states: OFF, ONE_SHOT and LOCKED.
 */
package app.dispatch;

public enum ShiftState {
    OFF, ONE_SHOT, LOCKED
}
