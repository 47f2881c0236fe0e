package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

/**
 * Like MetodoSAT, the key is a String. The download reads its description from descripcion_texto.
 */
public class UsoSAT extends RealmObject {

    private String uso_SAT;
    private String descripcion;

    public UsoSAT() {
    }

    public UsoSAT(String uso_SAT, String descripcion) {
        this.uso_SAT = uso_SAT;
        this.descripcion = descripcion;
    }

    public String getUso_SAT() {
        return uso_SAT;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
