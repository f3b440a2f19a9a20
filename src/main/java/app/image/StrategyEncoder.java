/*
 * File encoder that also reports an encode strategy for options.
 */
package app.image;

public interface StrategyEncoder<T> extends FileEncoder<T> {
   int getEncodeStrategy(Options options);
}
