/*
 * Keeps an in-memory registry of Database objects for each workspace name, and sets each one's
 * started flag by opening a real JDBC connection to its URL. Writes go through saveDatabase, which
 * creates a workspace's inner map on first use. Reads and removals go through databases(), which
 * falls back to an empty map, so they never create a workspace entry. Each Async method runs its
 * blocking counterpart on the common pool via CompletableFuture and returns nothing to wait on.
 * Only testConnectionAsync reports a result, through its callback.
 */
package io.toro.coder.database;

import io.toro.coder.database.api.IntegrateDatabaseManager;
import io.toro.integrate.core.database.Database;
import io.toro.integrate.core.database.Driver;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class IntegrateDatabaseManagerImpl implements IntegrateDatabaseManager {

    /**
     * The outer key is the workspace and the inner key is the database name. Both levels are
     * concurrent maps because the Async methods touch them from pool threads while callers read on
     * their own threads.
     */
    private final Map<String, Map<String, Database>> workspaces = new ConcurrentHashMap<>();

    private Map<String, Database> databases(String workspace) {
        // An unknown workspace yields an empty map that holds nothing, so a lookup or removal
        // there finds nothing and adds nothing.
        return workspaces.getOrDefault(workspace, Collections.emptyMap());
    }

    @Override
    public List<Database> getDatabases(String workspace) {
        // Copying keeps callers from editing the registry through the list; the order follows map
        // iteration, not save order.
        return new ArrayList<>(databases(workspace).values());
    }

    @Override
    public Optional<Database> getDatabase(String workspace, String name) {
        // A missing workspace and a missing name both give an empty Optional.
        return Optional.ofNullable(databases(workspace).get(name));
    }

    @Override
    public void startDatabase(String workspace, Database database) {
        // The flag records whether a connection opens at this moment; a failed test sets false
        // rather than throwing.
        database.setStarted(testConnection(workspace, database));
    }

    @Override
    public void startDatabaseAsync(String workspace, Database database) {
        CompletableFuture.runAsync(() -> startDatabase(workspace, database));
    }

    @Override
    public void stopDatabase(String workspace, Database database) {
        database.setStarted(false);
    }

    @Override
    public void stopDatabaseAsync(String workspace, Database database) {
        CompletableFuture.runAsync(() -> stopDatabase(workspace, database));
    }

    @Override
    public void restartDatabase(String workspace, Database database) {
        // The flag ends at the result of the fresh test, for example false if the URL has stopped
        // connecting since the last start.
        stopDatabase(workspace, database);
        startDatabase(workspace, database);
    }

    @Override
    public void restartDatabaseAsync(String workspace, Database database) {
        CompletableFuture.runAsync(() -> restartDatabase(workspace, database));
    }

    @Override
    public boolean saveDatabase(String workspace, Database database) {
        // The check comes before computeIfAbsent, so a rejected name such as "coder" leaves no
        // empty map behind for its workspace.
        if (IntegrateDatabaseManager.isReserved(database.getName())) {
            return false;
        }
        // computeIfAbsent is atomic, so two first saves into one workspace share a single inner
        // map; saving a name that already exists replaces the earlier object.
        workspaces.computeIfAbsent(workspace, key -> new ConcurrentHashMap<>()).put(database.getName(), database);
        return true;
    }

    @Override
    public void saveDatabaseAsync(String workspace, Database database) {
        CompletableFuture.runAsync(() -> saveDatabase(workspace, database));
    }

    @Override
    public void removeDatabase(String workspace, String name) {
        databases(workspace).remove(name);
    }

    @Override
    public void removeDatabaseAsync(String workspace, String name) {
        CompletableFuture.runAsync(() -> removeDatabase(workspace, name));
    }

    @Override
    public boolean testConnection(String workspace, Database database) {
        try {
            // The connection is opened without credentials and closed at once. A URL that no
            // registered driver accepts, like "jdbc:none:shop", throws SQLException and gives
            // false.
            DriverManager.getConnection(database.getUrl()).close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public void testConnectionAsync(String workspace, Database database, Consumer<Boolean> callback) {
        // The callback runs only after the test finishes, on whichever thread completes the
        // future.
        CompletableFuture.supplyAsync(() -> testConnection(workspace, database)).thenAccept(callback);
    }

    @Override
    public List<Driver> getDrivers(String workspace) {
        // The list holds only the class names of drivers that DriverManager reports, for example
        // "org.h2.Driver" when H2 is loaded.
        return Collections.list(DriverManager.getDrivers()).stream()
                .map(driver -> new Driver(driver.getClass().getName()))
                .collect(Collectors.toList());
    }
}
