package app.folder;

/**
 * Single-method callback that accepts a String and can be written as a lambda.
 */
public interface TextCallback { void onTextReady(String text); }
