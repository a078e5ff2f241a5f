/*
 * Shared string constants naming three event topics under one path prefix, plus one event data
 * key.
 */
package io.toro.coder.database.api;

public interface DatabaseEvents {

    String TOPIC_INTEGRATE_DATABASE = "coder/integrate/database";

    String TOPIC_INTEGRATE_DATABASE_REFRESH = "coder/integrate/database/refresh";

    String TOPIC_INTEGRATE_DATABASE_CHANGED = "coder/integrate/database/changed";

    /**
     * Event data key for a database name.
     */
    String EVENT_DATA_DATABASE_NAME = "databaseName";

}
