/*
 * Realm model that maps an int ciudad code to a name.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class City extends RealmObject {

    private int ciudad;
    private String nombre;

    public City() {}

    /**
     * Values are stored as given. Realm accepts null for the String field because it is not marked
     * required.
     */
    public City(int ciudad, String nombre) {
        this.ciudad = ciudad;
        this.nombre = nombre;
    }

    public int getCiudad() {
        return ciudad;
    }

    public void setCiudad(int ciudad) {
        this.ciudad = ciudad;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
