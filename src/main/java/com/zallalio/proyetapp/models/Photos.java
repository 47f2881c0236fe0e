/*
 * Tracks one photo by id and local path, with a flag saying whether it has been sent. The class
 * never changes the flag by itself; it changes only through the constructor or setEnviada.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Photos extends RealmObject {
    private int id;
    /**
     * Stored as given; nothing here checks that a file exists at this path.
     */
    private String local_path;
    private boolean enviada;

    public Photos() {
    }

    public Photos(int id, String local_path, boolean enviada) {
        this.id = id;
        this.local_path = local_path;
        this.enviada = enviada;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public boolean isEnviada() {
        return enviada;
    }

    public void setEnviada(boolean enviada) {
        this.enviada = enviada;
    }
}
