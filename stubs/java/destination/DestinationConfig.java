package destination;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.feature.DeferredAction;
import transport.event.Encoding;

/**
 * Stand-in for the datatransport library's CCT destination (that library is not on this build's class path):
 * the encodings it takes and the endpoint and API key its events go to.
 */
public final class DestinationConfig implements DeferredAction {
    public static final Set<Encoding> SUPPORTED_ENCODINGS =
            new HashSet<>(Arrays.asList(new Encoding("proto"), new Encoding("json")));

    public final String endPoint;
    public final String apiKey;

    public DestinationConfig(String endPoint, String apiKey) {
        this.endPoint = endPoint;
        this.apiKey = apiKey;
    }
}
