/*
 * Receives the PIN sheet's outcome: confirmed or cancelled.
 */
package app.pin.ui;

public interface PinSheetListener {
    void onCancelled();

    void onConfirmed();
}
