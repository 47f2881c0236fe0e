/*
 * Fills in the shared picker with its screen title, the Address class whose stored Realm rows it
 * lists, and the toast for an empty list, and builds the AdapterAddresses that shows them.
 */
package com.zallalio.proyetapp.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.adapters.AdapterAddresses;
import com.zallalio.proyetapp.models.Address;

import java.util.List;

/**
 * Lists the chosen client's addresses; AdapterAddresses stores the choice.
 */
public class SelectAdressActivity extends SelectRealmRowActivity<Address> {

    public SelectAdressActivity() {
        super("Seleccionar domicilio", Address.class, "No hay domicilios para mostrar");
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<Address> rows) {
        return new AdapterAddresses(this, rows);
    }
}
