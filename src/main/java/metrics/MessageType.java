package metrics;

/** Whether a pushed message was shown as a notification or handed to the app (FCM's MessagingClientEvent.MessageType). */
public enum MessageType {
    UNKNOWN,
    DATA_MESSAGE,
    TOPIC,
    DISPLAY_NOTIFICATION
}
