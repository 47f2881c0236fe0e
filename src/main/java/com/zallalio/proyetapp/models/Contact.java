/*
 * Realm model pairing an int contacto code with a contact name.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Contact extends RealmObject {

    private int contacto;
    private String nombre_contacto;

    public Contact() {}

    /**
     * Builds an unmanaged instance; on a managed copy, setContacto and setNombre_contacto only
     * work inside a write transaction.
     */
    public Contact(int contacto, String nombre_contacto) {
        this.contacto = contacto;
        this.nombre_contacto = nombre_contacto;
    }

    public int getContacto() {
        return contacto;
    }

    public void setContacto(int contacto) {
        this.contacto = contacto;
    }

    public String getNombre_contacto() {
        return nombre_contacto;
    }

    public void setNombre_contacto(String nombre_contacto) {
        this.nombre_contacto = nombre_contacto;
    }
}
