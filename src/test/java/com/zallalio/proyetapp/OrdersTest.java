/*
 * Checks the orders search and the status changes of an order's service lines against a database
 * the tests fill with sql and a Realm store they fill with store. Each test sets a session, builds
 * the activity with Robolectric, clicks a view and calls idle before reading the list rows,
 * SPClass preferences, the database or the next started activity. openOrder and statusChoices set
 * up the order screen and its status dialog for the last four tests.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.activities.OrderActivity;
import com.zallalio.proyetapp.activities.OrdersActivity;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.DetailOrder;
import com.zallalio.proyetapp.models.Mechanical;
import com.zallalio.proyetapp.models.Order;

import io.realm.Realm;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** OrdersActivity (Consulta_Ordenes_Android) and OrderActivity's status changes (CE_Detalle_Orden). */
public class OrdersTest extends AppTest {

    /**
     * Adds order orden for the given branch, mechanic, date and urgency, with usuario, cliente and
     * vehiculo fixed at 1, plus one detail line for article 1 at a price of 1500, so each order
     * seeded here has exactly one line.
     */
    private static void order(int orden, int sucursal, int mecanico, LocalDate fecha, boolean urgente) throws Exception {
        sql("INSERT INTO Proyet.ordenes (orden, usuario, sucursal, cliente, vehiculo, mecanico, es_urgente, fecha) VALUES (?, 1, ?, 1, 1, ?, ?, ?)",
                orden, sucursal, mecanico, urgente, java.sql.Date.valueOf(fecha));
        sql("INSERT INTO Proyet.detalle_orden (orden, clave_articulo, cantidad, precio) VALUES (?, 1, 1, 1500)", orden);
    }

    @Test
    public void searchListsTheMechanicsRecentOrdersAndOpensOne() throws Exception {
        sql("INSERT INTO ERP_CIE.clientes VALUES (1, 'Transportes del Valle')");
        sql("INSERT INTO Proyet.marcas VALUES (1, 'Nissan')");
        sql("INSERT INTO Proyet.modelos VALUES (1, 1, 'Versa')");
        sql("INSERT INTO Proyet.vehiculos (vehiculo, cliente, marca, modelo, anio, placas) VALUES (1, 1, 1, 1, 2020, 'JAL-1234')");
        sql("INSERT INTO Proyet.personas (persona, nombre, puesto) VALUES (2, 'Luis Pérez', 'Mecanico')");
        sql("INSERT INTO Proyet.articulos VALUES (1, 'AFN', 'Afinación', 1500, 0.16, FALSE)");
        // Only orders 10 and 11 share branch 1 and mechanic 2 with a recent date; 12 is 40 days
        // old while 11 is 5, 13 belongs to mechanic 3 and 14 to branch 2, so the search below must
        // list two rows.
        LocalDate today = LocalDate.now();
        order(10, 1, 2, today, true);
        order(11, 1, 2, today.minusDays(5), false);
        order(12, 1, 2, today.minusDays(40), false);
        order(13, 1, 3, today, false);
        order(14, 2, 2, today, false);
        // Mechanic 3 is stored before mechanic 2, so the session's mechanic 2 sits at spinner
        // position 1, which the next assertion expects to be preselected.
        store(new Mechanical(3, "Jorge Ruiz"), new Mechanical(2, "Luis Pérez"));
        session(2, "Luis Pérez", 1, false);

        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        assertEquals(1, ((Spinner) orders.findViewById(R.id.spinnerMechanicals)).getSelectedItemPosition());
        orders.findViewById(R.id.btnSearch).performClick();
        idle();

        RecyclerView list = orders.findViewById(R.id.recyclerViewOrders);
        assertEquals(2, list.getAdapter().getItemCount());
        View urgent = row(list, 1);
        assertEquals("10", text(urgent, R.id.txtViewOrder));
        assertEquals("Nissan Versa 2020 JAL-1234", text(urgent, R.id.txtViewVehicle));
        assertEquals(View.VISIBLE, urgent.findViewById(R.id.txtViewIsUrgent).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtViewIsUrgent).getVisibility());
        // Two DetailOrder objects, one for each listed order's single line, are expected in Realm
        // after the search.
        assertEquals(2, Realm.getDefaultInstance().where(DetailOrder.class).findAll().size());

        urgent.findViewById(R.id.imgBtnSelect).performClick();
        // Selecting a row keeps its order number under nOrder, the key openOrder below sets before
        // building OrderActivity.
        assertEquals(10, SPClass.intGetSP("nOrder"));
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchWaitsForTheServerOffTheMainThreadAndARowThatFailsToReadLeavesTheNextWorking() throws Exception {
        store(new Mechanical(2, "Luis Pérez"));
        session(2, "Luis Pérez", 1, false);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        // The search's server call must leave the main thread free while the server waits.
        assertTrue(mainThreadFreeWhileServerWaits(() -> orders.findViewById(R.id.btnSearch).performClick()));

        SPClass.strSetSP("server", SERVER);
        // For the duration of the try, the search procedure returns orden as the text 'diez',
        // which cannot be read as a number, and the screen is expected to toast its download
        // error.
        try (AutoCloseable badRow = procedure("Proyet.Consulta_Ordenes_Android", "(a INT, b VARCHAR(20), c INT, d DATE) SELECT 'diez' AS orden")) {
            orders.findViewById(R.id.btnSearch).performClick();
            idle();
            assertEquals("Error al descargar los datos de los combos", toast());
        }
        // Once the procedure is restored, a new search on the same screen runs normally; no orders
        // are seeded, so it reports an empty list.
        orders.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals("No hay órdenes de taller para mostrar", toast());
    }

    private OrderActivity openOrder() {
        // Gives every media source a 100 ms duration and no preparation delay, since Robolectric's
        // MediaPlayer shadow fails on a source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Line positions 0 to 3 carry the statuses Registrado, Aceptado, Iniciado and Terminado,
        // which the status tests address by position.
        store(new Order(20, "Transportes del Valle", "Nissan Versa", "Luis", "Registrado", false),
                new DetailOrder(20, 1, "AFN", "Afinación", "Registrado"),
                new DetailOrder(20, 2, "ACE", "Cambio de aceite", "Aceptado"),
                new DetailOrder(20, 3, "LAV", "Lavado", "Iniciado"),
                new DetailOrder(20, 4, "BAL", "Balanceo", "Terminado"));
        SPClass.intSetSP("nOrder", 20);
        session(2, "Luis", 1, false);
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    private static CharSequence[] statusChoices(OrderActivity order, int position) {
        order.showAlertChangeStatus(position);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    @Test
    public void eachStatusOffersOnlyItsNextSteps() {
        OrderActivity order = openOrder();
        // Registrado may go to Aceptado or Cancelado, Aceptado only to Iniciado, Iniciado only to
        // Terminado, and Terminado nowhere; Cerrar Alerta is last in each list.
        assertArrayEquals(new String[]{"Aceptado", "Cancelado", "Cerrar Alerta"}, statusChoices(order, 0));
        assertArrayEquals(new String[]{"Iniciado", "Cerrar Alerta"}, statusChoices(order, 1));
        assertArrayEquals(new String[]{"Terminado", "Cerrar Alerta"}, statusChoices(order, 2));
        assertArrayEquals(new String[]{"Cerrar Alerta"}, statusChoices(order, 3));
    }

    @Test
    public void chosenStatusIsStoredOnTheServerAndShown() throws Exception {
        // openOrder seeds only Realm, so the server needs its own row for order 20, article 1 to
        // update.
        sql("INSERT INTO Proyet.detalle_orden (orden, clave_articulo, cantidad, precio) VALUES (20, 1, 1, 1500)");
        OrderActivity order = openOrder();

        statusChoices(order, 0);
        // Item 0 of the Registrado line's choices is Aceptado.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        assertEquals("Aceptado", value("SELECT estado_actual FROM Proyet.detalle_orden WHERE orden = 20 AND clave_articulo = 1"));
        assertEquals(2, value("SELECT usuario_modifico FROM Proyet.detalle_orden WHERE orden = 20"));
        assertEquals("Estado del servicio modificado con éxito.", alertMessage());
        RecyclerView lines = order.findViewById(R.id.recyclerViewServices);
        assertEquals("Aceptado", text(row(lines, 0), R.id.txtViewStatus));
    }

    @Test
    public void statusChangeWaitsForTheServerOffTheMainThread() throws Exception {
        OrderActivity order = openOrder();
        statusChoices(order, 0);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(mainThreadFreeWhileServerWaits(() -> shadowOf(choices).clickOnItem(0)));
    }

    @Test
    public void statusRefusedByTheServerStaysAsItWas() {
        OrderActivity order = openOrder();

        statusChoices(order, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        assertTrue(alertMessage().startsWith("Ocurrió un error al modificar el estado del servicio"));
        assertEquals("Aceptado", Realm.getDefaultInstance().where(DetailOrder.class).equalTo("clave_articulo", 2).findFirst().getEstado_actual());
    }
}
