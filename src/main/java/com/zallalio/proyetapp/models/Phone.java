/*
 * Realm record pairing a numeric phone ID with the number itself.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Phone extends RealmObject {

    private int telefono; //ID del teléfono
    /**
     * Held as a String rather than a number, so leading zeros, a plus sign or separators are
     * stored exactly as typed.
     */
    private String numero_telefono;

    public Phone() {
    }

    public Phone(int telefono, String numero_telefono) {
        this.telefono = telefono;
        this.numero_telefono = numero_telefono;
    }

    public int getTelefono() {
        return telefono;
    }

    public void setTelefono(int telefono) {
        this.telefono = telefono;
    }

    public String getNumero_telefono() {
        return numero_telefono;
    }

    public void setNumero_telefono(String numero_telefono) {
        this.numero_telefono = numero_telefono;
    }
}
