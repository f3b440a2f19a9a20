package app.measurement2;

import android.net.Uri;

import java.util.List;

/** A web trigger registration: its trigger parameters and the destination. */
public final class MeasurementRequest {
    public final List webTriggerParams;
    public final Uri destination;

    public MeasurementRequest(List webTriggerParams, Uri destination) {
        this.webTriggerParams = webTriggerParams;
        this.destination = destination;
    }
}
