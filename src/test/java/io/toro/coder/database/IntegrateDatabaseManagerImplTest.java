/*
 * Exercises the manager with two databases: an in-memory H2 URL that connects, and a "jdbc:none"
 * URL that no driver accepts. The tests check workspace isolation, started flags, the async paths
 * and reserved names. JUnit makes a new instance for each test method, so every test starts with
 * an empty manager and unstarted Database objects.
 */
package io.toro.coder.database;

import io.toro.coder.database.api.IntegrateDatabaseManager;
import io.toro.integrate.core.database.Database;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class IntegrateDatabaseManagerImplTest {

    private final IntegrateDatabaseManager manager = new IntegrateDatabaseManagerImpl();
    private final Database good = new Database("orders", "jdbc:h2:mem:orders");
    private final Database bad = new Database("shop", "jdbc:none:shop");

    @Test
    void keepsDatabasesPerWorkspace() {
        assertTrue(manager.saveDatabase("a", good));
        assertTrue(manager.saveDatabase("b", bad));
        // "coder" is reserved, so the save fails and workspace a still holds only "orders".
        assertFalse(manager.saveDatabase("a", new Database("coder", "")));
        assertEquals(1, manager.getDatabases("a").size());
        manager.removeDatabase("a", "orders");
        // Removing from a workspace that was never saved must not throw.
        manager.removeDatabase("c", "orders");
        assertFalse(manager.getDatabase("a", "orders").isPresent());
        assertTrue(manager.getDatabase("b", "shop").isPresent());
    }

    @Test
    void startsOnlyWhatConnects() {
        // Restarting a database that was never started still ends with it started, because the H2
        // memory URL connects.
        manager.restartDatabase("a", good);
        assertTrue(good.isStarted());
        manager.stopDatabase("a", good);
        assertFalse(good.isStarted());
        manager.startDatabase("a", bad);
        assertFalse(bad.isStarted());
        assertTrue(manager.testConnection("a", good));
        assertFalse(manager.testConnection("a", bad));
    }

    @Test
    void asyncCallsTakeEffect() throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        // Using complete as the callback lets the test block on get with a timeout, instead of
        // sleeping.
        manager.testConnectionAsync("a", good, result::complete);
        assertTrue(result.get(5, TimeUnit.SECONDS));
        manager.saveDatabaseAsync("a", good);
        // saveDatabaseAsync returns nothing to wait on, so the test polls up to 100 times 50 ms,
        // about 5 s.
        for (int i = 0; i < 100 && manager.getDatabases("a").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(manager.getDatabase("a", "orders").isPresent());
    }

    @Test
    void listsLoadedDrivers() {
        // This passes only if the H2 driver is on the test classpath and registered with
        // DriverManager.
        assertTrue(manager.getDrivers("a").stream().anyMatch(d -> d.getName().equals("org.h2.Driver")));
    }

    @Test
    void reservedNamesAreExact() {
        // The checks show that matching is case-sensitive and exact: "Coder" is not reserved and
        // null is rejected without an exception.
        assertTrue(IntegrateDatabaseManager.isReserved("flux"));
        assertFalse(IntegrateDatabaseManager.isReserved("Coder"));
        assertFalse(IntegrateDatabaseManager.isReserved(null));
    }
}
