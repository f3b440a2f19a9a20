package audio;

/** Told the audio capabilities each time an audio-route broadcast changes them; keeps what the check is made for. */
public abstract class ResultCallback {
    public Object audioAttributes;
    public Object config;

    public abstract void onResult(Object capabilities);
}
