/*
 * Realm record naming a mechanic by the person's numeric ID and a display name, set through the
 * constructor or setters. It has the same shape as SalesAgent, so the two kinds of person are told
 * apart only by which class holds them.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Mechanical extends RealmObject {
    private int persona; //ID de la persona que es mecánico
    private String nombre;

    public Mechanical() {
    }

    public Mechanical(int persona, String nombre) {
        this.persona = persona;
        this.nombre = nombre;
    }

    public int getPersona() {
        return persona;
    }

    public void setPersona(int persona) {
        this.persona = persona;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
