// Stand-in for the server's JDBC driver model.
package io.toro.integrate.core.database;

public class Driver {

    private final String name;

    public Driver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
