/*
 * Realm model for one line of an order, with an int order number, an int item key, and text fields
 * for the item, the service name and the current state.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class DetailOrder extends RealmObject {

    /**
     * A plain int with no Realm link or key annotation, so one order number can appear on many
     * DetailOrder rows, and lines are grouped by querying this value.
     */
    private int orden;
    /**
     * Also unconstrained, so the same item can appear twice on one order.
     */
    private int clave_articulo;
    private String articulo;
    private String nombre_servicio;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String estado_actual;


    public DetailOrder() {}

    /**
     * Creates an unmanaged object with the arguments stored unchanged, including any null strings.
     */
    public DetailOrder(int orden, int clave_articulo, String articulo, String nombre_servicio, String estado_actual) {
        this.orden = orden;
        this.clave_articulo = clave_articulo;
        this.articulo = articulo;
        this.nombre_servicio = nombre_servicio;
        this.estado_actual = estado_actual;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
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

    public String getNombre_servicio() {
        return nombre_servicio;
    }

    public void setNombre_servicio(String nombre_servicio) {
        this.nombre_servicio = nombre_servicio;
    }

    public String getEstado_actual() {
        return estado_actual;
    }

    /**
     * When the object is managed, this must run inside a Realm write transaction.
     */
    public void setEstado_actual(String estado_actual) {
        this.estado_actual = estado_actual;
    }
}
