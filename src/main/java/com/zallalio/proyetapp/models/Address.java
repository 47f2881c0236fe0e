/*
 * Realm model for an address record, with an int key and three string fields.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class Address extends RealmObject {

    private int domicilio;
    private String direccion;
    private String colonia;
    private String localidad;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Address() {}

    /**
     * Builds an unmanaged object; it is not stored until it is copied into a Realm.
     */
    public Address(int domicilio, String direccion, String colonia, String localidad) {
        this.domicilio = domicilio;
        this.direccion = direccion;
        this.colonia = colonia;
        this.localidad = localidad;
    }

    public int getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(int domicilio) {
        this.domicilio = domicilio;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }
}
