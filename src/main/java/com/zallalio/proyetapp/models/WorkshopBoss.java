package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

/**
 * Same shape as Mechanical: a workshop boss from the catalog download.
 */
public class WorkshopBoss extends RealmObject {

    private int persona;
    private String nombre;

    public WorkshopBoss() {
    }

    public WorkshopBoss(int persona, String nombre) {
        this.persona = persona;
        this.nombre = nombre;
    }

    public int getPersona() {
        return persona;
    }

    public String getNombre() {
        return nombre;
    }
}
