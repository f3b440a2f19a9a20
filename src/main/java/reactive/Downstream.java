package reactive;

/** Receiver of a mapping stage's items and errors (IconColorStore's mapping role). */
public interface Downstream {
    void onNext(Mapper mapper, MappedValue value);

    void onError(Mapper mapper, Throwable error);
}
