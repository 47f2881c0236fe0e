/*
 * Holds a summary of a service order as a Realm object: its number, the client, vehicle and
 * mechanic as plain names, the current state as text, and an urgency flag. The names are copied in
 * as strings rather than linked to Mechanical or other records. A renamed mechanic therefore does
 * not show here until setNombre_mecanico is called.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Order extends RealmObject {

    /**
     * No primary-key annotation is present, so Realm does not stop two Order objects from sharing
     * the same orden value.
     */
    private int orden;
    private String nombre_cliente;
    private String nombre_vehiculo;
    private String nombre_mecanico;
    /**
     * Any string is accepted; the class defines no fixed list of states.
     */
    private String estado_actual; //Estado en el que se encuentra la orden de servicio
    private boolean es_urgente;

    public Order() {
    }

    public Order(int orden, String nombre_cliente, String nombre_vehiculo, String nombre_mecanico, String estado_actual, boolean es_urgente) {
        this.orden = orden;
        this.nombre_cliente = nombre_cliente;
        this.nombre_vehiculo = nombre_vehiculo;
        this.nombre_mecanico = nombre_mecanico;
        this.estado_actual = estado_actual;
        this.es_urgente = es_urgente;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public String getNombre_cliente() {
        return nombre_cliente;
    }

    public void setNombre_cliente(String nombre_cliente) {
        this.nombre_cliente = nombre_cliente;
    }

    public String getNombre_vehiculo() {
        return nombre_vehiculo;
    }

    public void setNombre_vehiculo(String nombre_vehiculo) {
        this.nombre_vehiculo = nombre_vehiculo;
    }

    public String getNombre_mecanico() {
        return nombre_mecanico;
    }

    public void setNombre_mecanico(String nombre_mecanico) {
        this.nombre_mecanico = nombre_mecanico;
    }

    public String getEstado_actual() {
        return estado_actual;
    }

    public void setEstado_actual(String estado_actual) {
        this.estado_actual = estado_actual;
    }

    public boolean isEs_urgente() {
        return es_urgente;
    }

    public void setEs_urgente(boolean es_urgente) {
        this.es_urgente = es_urgente;
    }
}
