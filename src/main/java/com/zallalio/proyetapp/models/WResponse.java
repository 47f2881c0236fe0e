package com.zallalio.proyetapp.models;

/**
 * The web API's answer: GET proyet fills the connection data, GET versions/proyet the minimum
 * version. Fields a call does not send stay null.
 */
public class WResponse {

    private String server;
    private String database;
    private String userDB;
    private String passwordDB;
    private String last_min_version;

    public String getServer() {
        return server;
    }

    public String getDatabase() {
        return database;
    }

    public String getUserDB() {
        return userDB;
    }

    public String getPasswordDB() {
        return passwordDB;
    }

    public String getLast_min_version() {
        return last_min_version;
    }
}
