/*
 * Realm record pairing a text metodo_SAT code with its description; the constructor and setters
 * write both without validation.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class MetodoSAT extends RealmObject {
    private String metodo_SAT;
    private String descripcion;

    /**
     * Left empty because Realm creates instances through it and then fills the fields itself.
     */
    public MetodoSAT() {
    }

    public MetodoSAT(String metodo_SAT, String descripcion) {
        this.metodo_SAT = metodo_SAT;
        this.descripcion = descripcion;
    }

    public String getMetodo_SAT() {
        return metodo_SAT;
    }

    /**
     * The key here is a String, while FormaSAT uses an int.
     */
    public void setMetodo_SAT(String metodo_SAT) {
        this.metodo_SAT = metodo_SAT;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
