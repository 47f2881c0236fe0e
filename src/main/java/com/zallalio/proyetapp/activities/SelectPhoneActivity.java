/*
 * Fills in the shared picker with its screen title, the Phone class whose stored Realm rows it
 * lists, and the toast for an empty list, and builds the AdapterPhones that shows them.
 */
package com.zallalio.proyetapp.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.adapters.AdapterPhones;
import com.zallalio.proyetapp.models.Phone;

import java.util.List;

/**
 * Lists the chosen client's phones; AdapterPhones stores the choice.
 */
public class SelectPhoneActivity extends SelectRealmRowActivity<Phone> {

    public SelectPhoneActivity() {
        super("Seleccionar teléfono", Phone.class, "No hay teléfonos para mostrar");
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<Phone> rows) {
        return new AdapterPhones(this, rows);
    }
}
