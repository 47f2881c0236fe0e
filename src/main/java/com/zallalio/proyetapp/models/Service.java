/*
 * Describes one sellable article as a Realm object: its key, code and name, a unit price, a VAT
 * rate and a zero-rate flag. Several fields share names and types with DetailService, but no
 * method here copies them across. A caller building a DetailService from a Service must carry each
 * value over itself.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Service extends RealmObject {

    private int clave_articulo;
    private String articulo;
    private String nombre_articulo; //Nombre del articulo
    private double precio;
    private double tasa_IVA;
    /**
     * Set independently of tasa_IVA; nothing here ties the flag to the rate being 0.
     */
    private boolean es_tasa_cero;

    public Service() {
    }

    /**
     * Takes the six values in field order and stores them unchanged.
     */
    public Service(int clave_articulo, String articulo, String nombre_articulo, double precio, double tasa_IVA, boolean es_tasa_cero) {
        this.clave_articulo = clave_articulo;
        this.articulo = articulo;
        this.nombre_articulo = nombre_articulo;
        this.precio = precio;
        this.tasa_IVA = tasa_IVA;
        this.es_tasa_cero = es_tasa_cero;
    }

    public int getClave_articulo() {
        return clave_articulo;
    }

    public void setClave_articulo(int clave_articulo) {
        this.clave_articulo = clave_articulo;
    }

    public String getArticulo() {
        return articulo;
    }

    public void setArticulo(String articulo) {
        this.articulo = articulo;
    }

    public String getNombre_articulo() {
        return nombre_articulo;
    }

    public void setNombre_articulo(String nombre_articulo) {
        this.nombre_articulo = nombre_articulo;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getTasa_IVA() {
        return tasa_IVA;
    }

    public void setTasa_IVA(double tasa_IVA) {
        this.tasa_IVA = tasa_IVA;
    }

    public boolean isEs_tasa_cero() {
        return es_tasa_cero;
    }

    public void setEs_tasa_cero(boolean es_tasa_cero) {
        this.es_tasa_cero = es_tasa_cero;
    }
}
