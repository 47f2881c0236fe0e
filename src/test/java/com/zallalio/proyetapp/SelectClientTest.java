/*
 * Checks the client search, whose clients are seeded in the database rather than Realm: search
 * types a text, clicks search and idles, and the tests then read the list, the toast and SPClass
 * preferences.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.activities.SelectClientActivity;
import com.zallalio.proyetapp.application.SPClass;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SelectClientActivity: Consulta_Clientes_Android by part of the name. */
public class SelectClientTest extends AppTest {

    private SelectClientActivity search(String text) {
        SelectClientActivity clients = Robolectric.buildActivity(SelectClientActivity.class).setup().get();
        ((EditText) clients.findViewById(R.id.editTxtSearch)).setText(text);
        clients.findViewById(R.id.btnSearch).performClick();
        idle();
        return clients;
    }

    @Test
    public void searchListsMatchingClientsAndStoresTheChosenOne() throws Exception {
        // The text valle matches Transportes del Valle and Valle Verde regardless of case but not
        // Taller Norte, giving two rows with Valle Verde second.
        sql("INSERT INTO ERP_CIE.clientes VALUES (1, 'Transportes del Valle'), (2, 'Taller Norte'), (3, 'Valle Verde')");
        sql("INSERT INTO ERP_CIE.domicilios VALUES (1, 3, 'Av. Juárez 100', 'Centro', 'Guadalajara')");
        sql("INSERT INTO ERP_CIE.telefonos VALUES (1, 3, '33 1234 5678')");
        SelectClientActivity clients = search("valle");

        RecyclerView list = clients.findViewById(R.id.recyclerViewClients);
        assertEquals(2, list.getAdapter().getItemCount());
        View valleVerde = row(list, 1);
        // A row joins the name, the address as street, colonia and city, and the phone on separate
        // lines; the address and phone seeded belong to client 3.
        assertEquals("Valle Verde\nAv. Juárez 100, Centro, Guadalajara\n33 1234 5678", text(valleVerde, R.id.txtViewText));
        valleVerde.findViewById(R.id.imgBtnSelect).performClick();
        assertEquals(3, SPClass.intGetSP("nClient"));
        assertEquals("Valle Verde", SPClass.strGetSP("cClient"));
        // Choosing a client also sets refreshClient.
        assertTrue(SPClass.boolGetSP("refreshClient"));
        assertTrue(clients.isFinishing());
    }

    @Test
    public void searchWithoutMatchShowsAToastAndNoRows() throws Exception {
        sql("INSERT INTO ERP_CIE.clientes VALUES (1, 'Transportes del Valle')");
        // Norte matches no stored client, so no adapter is set.
        SelectClientActivity clients = search("Norte");
        assertEquals("No se encontraron clientes", toast());
        assertNull(((RecyclerView) clients.findViewById(R.id.recyclerViewClients)).getAdapter());
    }
}
