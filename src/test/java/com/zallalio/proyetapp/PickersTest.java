/*
 * Checks the five Realm-backed pickers: the test stores rows with store, builds the picker with
 * Robolectric and, through pick, reads and selects its second row. A selection stores the row's
 * number under n plus the key and its shown text under c plus the key in SPClass preferences, then
 * finishes the activity. An empty store instead gives a toast and no list adapter.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.activities.SelectAdressActivity;
import com.zallalio.proyetapp.activities.SelectMechanicalActivity;
import com.zallalio.proyetapp.activities.SelectPhoneActivity;
import com.zallalio.proyetapp.activities.SelectVehicleActivity;
import com.zallalio.proyetapp.activities.SelectWorkshopBossActivity;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Address;
import com.zallalio.proyetapp.models.Mechanical;
import com.zallalio.proyetapp.models.Phone;
import com.zallalio.proyetapp.models.Vehicle;
import com.zallalio.proyetapp.models.WorkshopBoss;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pickers that list Realm rows: a row's button stores the choice and closes the screen. */
public class PickersTest extends AppTest {

    /**
     * The key turns into preference names, so Mechanical checks nMechanical and cMechanical;
     * number is the chosen row's id, not its position.
     */
    private void pick(Class<? extends Activity> picker, int listId, String shown, String key, int number) {
        Activity activity = Robolectric.buildActivity(picker).setup().get();
        View second = row(activity.findViewById(listId), 1);
        assertEquals(shown, text(second, R.id.txtViewText));
        second.findViewById(R.id.imgBtnSelect).performClick();
        assertEquals(number, SPClass.intGetSP("n" + key));
        assertEquals(shown, SPClass.strGetSP("c" + key));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mechanicAndWorkshopBossPickersStoreTheChosenRow() {
        // Jorge Ruiz is stored with spaces around it and expected without them, both on screen and
        // in cMechanical.
        store(new Mechanical(2, "Luis Pérez"), new Mechanical(3, " Jorge Ruiz "),
                new WorkshopBoss(4, "Marta Gómez"), new WorkshopBoss(5, "Pedro Díaz"));
        pick(SelectMechanicalActivity.class, R.id.recyclerViewPersonal, "Jorge Ruiz", "Mechanical", 3);
        pick(SelectWorkshopBossActivity.class, R.id.recyclerViewPersonal, "Pedro Díaz", "WorkshopBoss", 5);
    }

    @Test
    public void addressPhoneAndVehiclePickersStoreTheChosenRow() {
        // The address shows as street, colonia and city joined by commas, with the trailing space
        // after Calle 5 dropped; the vehicle's id 7 shows that the stored number is the id.
        store(new Address(1, "Av. Juárez 100", "Centro", "Guadalajara"), new Address(2, "Calle 5 ", "Moderna", "Zapopan"),
                new Phone(1, "33 1111 1111"), new Phone(2, "33 2222 2222"),
                new Vehicle(1, "Nissan Versa"), new Vehicle(7, "Ford Ranger 2019 Rojo"));
        pick(SelectAdressActivity.class, R.id.recyclerViewItems, "Calle 5, Moderna, Zapopan", "Address", 2);
        pick(SelectPhoneActivity.class, R.id.recyclerViewItems, "33 2222 2222", "Phone", 2);
        pick(SelectVehicleActivity.class, R.id.recyclerViewItems, "Ford Ranger 2019 Rojo", "Vehicle", 7);
    }

    @Test
    public void pickersWithoutRowsShowAToast() {
        Class<?>[] pickers = {SelectMechanicalActivity.class, SelectWorkshopBossActivity.class,
                SelectAdressActivity.class, SelectPhoneActivity.class, SelectVehicleActivity.class};
        String[] toasts = {"No hay personal para mostrar", "No hay personal para mostrar",
                "No hay domicilios para mostrar", "No hay teléfonos para mostrar", "No hay vehículos para mostrar"};
        for (int i = 0; i < pickers.length; i++) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) pickers[i]).setup().get();
            assertEquals(toasts[i], toast());
            // The first two pickers, for personnel, use recyclerViewPersonal; the other three use
            // recyclerViewItems.
            RecyclerView list = activity.findViewById(i < 2 ? R.id.recyclerViewPersonal : R.id.recyclerViewItems);
            // With no rows no adapter is set, so the list stays without one.
            assertNull(list.getAdapter());
        }
    }
}
