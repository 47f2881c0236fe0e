/*
 * Realm model for a vehicle model entry, made up of two int codes and a name.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class CarModel extends RealmObject {

    /**
     * A plain int rather than a Realm link, so matching it to other stored objects must be done by
     * query on the value.
     */
    private int marca;
    private int modelo;
    private String nombre_modelo;

    public CarModel() {}

    /**
     * Creates an unmanaged object; the setters on a managed copy must run inside a write
     * transaction.
     */
    public CarModel(int marca, int modelo, String nombre_modelo) {
        this.marca = marca;
        this.modelo = modelo;
        this.nombre_modelo = nombre_modelo;
    }

    public int getModelo() {
        return modelo;
    }

    public void setModelo(int modelo) {
        this.modelo = modelo;
    }

    public int getMarca() {
        return marca;
    }

    public void setMarca(int marca) {
        this.marca = marca;
    }

    public String getNombre_modelo() {
        return nombre_modelo;
    }

    public void setNombre_modelo(String nombre_modelo) {
        this.nombre_modelo = nombre_modelo;
    }
}
