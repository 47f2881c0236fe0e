/*
 * Realm record pairing a segment code, kept as text, with the segment's display name; both are
 * stored as passed to the constructor or setters.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Segments extends RealmObject {

    /**
     * There is no primary-key annotation, so Realm allows duplicate segmento values.
     */
    private String segmento;
    private String nombre_segmento;

    public Segments() {
    }

    public Segments(String segmento, String nombre_segmento) {
        this.segmento = segmento;
        this.nombre_segmento = nombre_segmento;
    }

    public String getSegmento() {
        return segmento;
    }

    public void setSegmento(String segmento) {
        this.segmento = segmento;
    }

    public String getNombre_segmento() {
        return nombre_segmento;
    }

    public void setNombre_segmento(String nombre_segmento) {
        this.nombre_segmento = nombre_segmento;
    }
}
