// Stand-in for the server's database model.
package io.toro.integrate.core.database;

public class Database {

    private final String name;
    private final String url;
    private volatile boolean started;

    public Database(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
