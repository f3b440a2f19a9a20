package zones;

import java.util.TimeZone;

/** Time zones used when parsing dates (OkHttp's UTC). */
public final class CalendarZones {
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");
}
