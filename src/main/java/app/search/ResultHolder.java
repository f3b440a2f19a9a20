/*
 * Holds one LaunchableActivity for a search result row.
 */
package app.search;

import app.agenda.LaunchableActivity;

public final class ResultHolder {
    public final LaunchableActivity result;
    public ResultHolder(LaunchableActivity result) {
        this.result = result;
    }
}
