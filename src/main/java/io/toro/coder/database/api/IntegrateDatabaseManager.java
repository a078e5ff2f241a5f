package io.toro.coder.database.api;

import io.toro.integrate.core.database.Database;
import io.toro.integrate.core.database.Driver;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Each operation takes the workspace first, and most come in synchronous and asynchronous pairs.
 * The asynchronous variants return void, so the boolean results of saving and of testing a
 * connection come back only from the synchronous calls, or through the callback in
 * testConnectionAsync.
 */
public interface IntegrateDatabaseManager {

    /**
     * Names checked by isReserved.
     */
    String[] RESERVED_DATABASES = {"coder", "flux", "tracker"};

    /**
     * Pure name check against RESERVED_DATABASES that needs no workspace or manager instance.
     */
    static boolean isReserved(String databaseName) {
        // The match is exact and case-sensitive, so "Coder" is not reserved; a null name matches
        // nothing and yields false.
        return Stream.of(RESERVED_DATABASES).anyMatch(name -> name.equals(databaseName));
    }

    /**
     * Get all databases.
     *
     * @param workspace: The workspace
     * @return The list of database
     */
    List<Database> getDatabases(String workspace);

    /**
     * Get the database specified by it's name.
     *
     * @param workspace: The workspace
     * @param name:      The name of database
     * @return The database
     */
    Optional<Database> getDatabase(String workspace, String name);

    /**
     * Start the specified database synchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void startDatabase(String workspace, Database database);

    /**
     * Start the specified database asynchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void startDatabaseAsync(String workspace, Database database);

    /**
     * Stop the specified database synchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void stopDatabase(String workspace, Database database);

    /**
     * Stop the specified database asynchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void stopDatabaseAsync(String workspace, Database database);

    /**
     * Restart the specified database synchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void restartDatabase(String workspace, Database database);

    /**
     * Restart the specified database asynchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void restartDatabaseAsync(String workspace, Database database);

    /**
     * Save the database.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    boolean saveDatabase(String workspace, Database database);

    /**
     * Save database asynchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void saveDatabaseAsync(String workspace, Database database);

    /**
     * Remove database.
     *
     * @param workspace: The workspace
     * @param name:      The name of database
     */
    void removeDatabase(String workspace, String name);

    /**
     * Remove database asynchronously.
     *
     * @param workspace: The workspace
     * @param name:      The name of database
     */
    void removeDatabaseAsync(String workspace, String name);

    /**
     * Test connection.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    boolean testConnection(String workspace, Database database);

    /**
     * Test connection asynchronously.
     *
     * @param workspace: The workspace
     * @param database:  The database
     */
    void testConnectionAsync(String workspace, Database database, Consumer<Boolean> callback);

    /**
     * Get database drivers.
     *
     * @param workspace: The workspace
     */
    List<Driver> getDrivers(String workspace);
}
