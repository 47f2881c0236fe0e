/*
 * Realm model that pairs an int marca with its name.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class CarBrand extends RealmObject {

    private int marca;
    private String nombre_marca;

    /**
     * Required by Realm to instantiate managed objects.
     */
    public CarBrand() {}

    /**
     * Builds an unmanaged object; it must be copied into a Realm to persist.
     */
    public CarBrand(int marca, String nombre_marca) {
        this.marca = marca;
        this.nombre_marca = nombre_marca;
    }

    public int getMarca() {
        return marca;
    }

    public void setMarca(int marca) {
        this.marca = marca;
    }

    public String getNombre_marca() {
        return nombre_marca;
    }

    public void setNombre_marca(String nombre_marca) {
        this.nombre_marca = nombre_marca;
    }
}
