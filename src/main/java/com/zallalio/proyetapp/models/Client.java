/*
 * Realm model for a client record, holding an int code, a name, an address string and a phone
 * string.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Client extends RealmObject {

    private int cliente;
    private String nombre_cliente;
    /**
     * Stored as a single free-form string, not as a link to an Address object.
     */
    private String direccion;
    private String telefono;

    public Client() {}

    /**
     * Returns an unmanaged object. Changing it affects nothing persisted until it is copied into a
     * Realm.
     */
    public Client(int cliente, String nombre_cliente, String direccion, String telefono) {
        this.cliente = cliente;
        this.nombre_cliente = nombre_cliente;
        this.direccion = direccion;
        this.telefono = telefono;
    }

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public String getNombre_cliente() {
        return nombre_cliente;
    }

    public void setNombre_cliente(String nombre_cliente) {
        this.nombre_cliente = nombre_cliente;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
