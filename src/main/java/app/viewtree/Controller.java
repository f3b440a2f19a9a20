package app.viewtree;

/**
 * Something that is started and stopped with its owner.
 */
public interface Controller {
    void start();

    void stop();
}
