/*
 * Exercises SelectContactActivity: listing and picking the Realm contacts of the client held in
 * shared preferences, and adding a contact through a dialog that saves to MariaDB. open() sets the
 * client and branch and stores cities before building the screen, and fill() opens the add dialog
 * and types its fields. The tests then click save or a row and check MariaDB, shared preferences,
 * toasts and whether the screen finishes.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zallalio.proyetapp.activities.SelectContactActivity;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.City;
import com.zallalio.proyetapp.models.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** SelectContactActivity: the client's Realm contacts and a new contact through INSERTA_CONTACTO. */
public class ContactsTest extends AppTest {

    /**
     * The client and branch are set before setup because the screen reads the client as it starts,
     * as the test without a client shows.
     */
    private SelectContactActivity open() {
        SPClass.intSetSP("nClient", 1);
        SPClass.intSetSP("sucursal", 3);
        store(new City(1, "Guadalajara"), new City(2, "Zapopan"));
        return Robolectric.buildActivity(SelectContactActivity.class).setup().get();
    }

    private static View fill(SelectContactActivity contacts, String names, String surnames) {
        contacts.findViewById(R.id.btnAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTxtNames)).setText(names);
        ((EditText) dialog.findViewById(R.id.editTxtSurnames)).setText(surnames);
        ((EditText) dialog.findViewById(R.id.editTxtAddress)).setText("Av. Vallarta");
        ((EditText) dialog.findViewById(R.id.editTxtExteriorNumber)).setText("12");
        // The save button is returned unclicked so a caller can click it directly or hand the
        // click to mainThreadFreeWhileServerWaits.
        return dialog.findViewById(R.id.btnDialogSave);
    }

    @Test
    public void newContactIsStoredForTheClientAndChosen() throws Exception {
        sql("INSERT INTO ERP_CIE.clientes VALUES (1, 'Transportes del Valle')");
        SelectContactActivity contacts = open();

        fill(contacts, "Ana", "López").performClick();
        idle();

        int contacto = SPClass.intGetSP("nContact");
        // The stored name joins names and surnames with a space, and the address joins street and
        // exterior number as "Av. Vallarta No. 12".
        assertEquals("Ana López", value("SELECT nombre_contacto FROM ERP_CIE.contactos WHERE contacto = ? AND cliente = 1", contacto));
        assertEquals("Av. Vallarta No. 12", value("SELECT domicilio_completo FROM ERP_CIE.contactos WHERE contacto = ?", contacto));
        // Branch 3 is stored as text padded with zeros to seven digits.
        assertEquals("0000003", value("SELECT sucursal FROM ERP_CIE.contactos WHERE contacto = ?", contacto));
        assertEquals("Ana López", SPClass.strGetSP("cContact"));
        assertTrue(SPClass.boolGetSP("refreshClient"));
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void saveWaitsForTheServerOffTheMainThread() throws Exception {
        View save = fill(open(), "Ana", "López");
        // The silent server keeps the insert waiting, and the loading dialog must still show after
        // two seconds of main-looper time.
        assertTrue(mainThreadFreeWhileServerWaits(save::performClick));
    }

    @Test
    public void contactNeedsNamesAndSurnames() throws Exception {
        SelectContactActivity contacts = open();
        // An empty surname rejects the contact, so no row is written and the screen stays open.
        fill(contacts, "Ana", "").performClick();
        idle();
        assertEquals("Escriba un nombre y apellido del contacto", toast());
        assertEquals(0L, value("SELECT COUNT(*) FROM ERP_CIE.contactos"));
        assertFalse(contacts.isFinishing());
    }

    @Test
    public void withoutAClientNoContactsAreListed() {
        store(new Contact(5, "Rosa Méndez"));
        // nClient is never set here, so the screen lists nothing even though a contact is stored,
        // and the list gets no adapter.
        SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        assertEquals("Seleccione primero un cliente.", toast());
        assertEquals(null, ((androidx.recyclerview.widget.RecyclerView) contacts.findViewById(R.id.recyclerViewContacts)).getAdapter());
    }

    @Test
    public void listedContactIsChosen() {
        store(new Contact(5, "Rosa Méndez"));
        SelectContactActivity contacts = open();
        // row() lays the list out first because view holders exist only after layout; clicking the
        // select button of row 0 stores that contact's number and name and closes the screen.
        row(contacts.findViewById(R.id.recyclerViewContacts), 0).findViewById(R.id.imgBtnSelect).performClick();
        assertEquals(5, SPClass.intGetSP("nContact"));
        assertEquals("Rosa Méndez", SPClass.strGetSP("cContact"));
        assertTrue(contacts.isFinishing());
    }
}
