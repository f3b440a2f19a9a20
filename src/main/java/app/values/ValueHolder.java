package app.values;

/** Holds one value for the object it is handed to (a view, a task, a record). */
public class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
