/*
 * Stores one catalogue entry as a Realm object, pairing an integer forma_SAT code with its
 * description; the constructor and setters store both values, and nothing checks them.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class FormaSAT extends RealmObject {
    private int forma_SAT;
    private String descripcion;

    public FormaSAT() {
    }

    public FormaSAT(int forma_SAT, String descripcion) {
        this.forma_SAT = forma_SAT;
        this.descripcion = descripcion;
    }

    public int getForma_SAT() {
        return forma_SAT;
    }

    public void setForma_SAT(int forma_SAT) {
        this.forma_SAT = forma_SAT;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
