package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

/**
 * A vehicle of the chosen client; datos_vehiculo is its description (brand, model, year, colour, plates).
 */
public class Vehicle extends RealmObject {

    private int vehiculo;
    private String datos_vehiculo;

    public Vehicle() {
    }

    public Vehicle(int vehiculo, String datos_vehiculo) {
        this.vehiculo = vehiculo;
        this.datos_vehiculo = datos_vehiculo;
    }

    public int getVehiculo() {
        return vehiculo;
    }

    public String getDatos_vehiculo() {
        return datos_vehiculo;
    }
}
