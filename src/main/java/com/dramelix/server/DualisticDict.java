/*
 * Holds the name, info, url and version that ResponseParser reads from a dualisticdict element.
 */
package com.dramelix.server;

public class DualisticDict {
    public String name;
    public String info;
    public String url;
    public float version;
    final ServerClient client;

    public DualisticDict(ServerClient client) {
        this.client = client;
    }
}
