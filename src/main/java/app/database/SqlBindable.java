/*
 * Pairs SQL text with a step that binds its arguments to a statement.
 */
package app.database;

public interface SqlBindable {
    void bindTo(SqliteStatement statement);

    String getSql();
}
