/*
 * Realm model holding a single catalogue name string.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class CarColor extends RealmObject {

    private String nombre_catalogo;

    public CarColor() {}

    public CarColor(String nombre_catalogo) {
        this.nombre_catalogo = nombre_catalogo;
    }

    public String getNombre_catalogo() {
        return nombre_catalogo;
    }

    public void setNombre_catalogo(String nombre_catalogo) {
        this.nombre_catalogo = nombre_catalogo;
    }
}
