/*
 * Realm record naming a sales agent by the person's numeric ID and a display name. Its fields
 * match Mechanical's exactly, so the class an entry lives in is the only thing marking the
 * person's role.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class SalesAgent extends RealmObject {
    private int persona; //ID de la persona que es Agente de ventas
    private String nombre;

    public SalesAgent() {
    }

    public SalesAgent(int persona, String nombre) {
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
