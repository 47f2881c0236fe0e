/*
 * Fills in the shared picker with its screen title, the Vehicle class whose stored Realm rows it
 * lists, and the toast for an empty list, and builds the AdapterVehicles that shows them.
 */
package com.zallalio.proyetapp.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.adapters.AdapterVehicles;
import com.zallalio.proyetapp.models.Vehicle;

import java.util.List;

/**
 * Lists the chosen client's vehicles; AdapterVehicles stores the choice.
 */
public class SelectVehicleActivity extends SelectRealmRowActivity<Vehicle> {

    public SelectVehicleActivity() {
        super("Seleccionar vehículo", Vehicle.class, "No hay vehículos para mostrar");
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<Vehicle> rows) {
        return new AdapterVehicles(this, rows);
    }
}
