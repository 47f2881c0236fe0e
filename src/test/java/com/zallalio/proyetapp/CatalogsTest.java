/*
 * Checks how MainActivity fills its Realm catalogs from the Trae_Combos_Android procedure and how
 * it reacts to the minimum version the API reports. Each test seeds MariaDB rows or swaps the
 * procedure, builds the activity, then runs its delayed work with idle() or idleUntil() before
 * reading Realm, shared preferences, toasts, alerts or started activities. The dataDownloaded flag
 * decides whether setup starts a download by itself, so tests that drive the menu's download item
 * set it to true first.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zallalio.proyetapp.activities.MainActivity;
import com.zallalio.proyetapp.activities.UpdateAppActivity;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.CarBrand;
import com.zallalio.proyetapp.models.CarColor;
import com.zallalio.proyetapp.models.CarModel;
import com.zallalio.proyetapp.models.City;
import com.zallalio.proyetapp.models.FormaSAT;
import com.zallalio.proyetapp.models.Mechanical;
import com.zallalio.proyetapp.models.MetodoSAT;
import com.zallalio.proyetapp.models.SalesAgent;
import com.zallalio.proyetapp.models.Segments;
import com.zallalio.proyetapp.models.UsoSAT;
import com.zallalio.proyetapp.models.WorkshopBoss;

import io.realm.Realm;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's catalog download (Trae_Combos_Android) and its minimum-version check. */
public class CatalogsTest extends AppTest {

    @Test
    public void firstStartFillsEachCatalogFromItsResultSet() throws Exception {
        // The puesto column sorts people into separate Realm classes: Mecanico into Mechanical,
        // Jefe de taller into WorkshopBoss and Agente de ventas into SalesAgent.
        sql("INSERT INTO Proyet.personas (persona, nombre, puesto) VALUES (2, 'Luis', 'Mecanico'), (4, 'Marta', 'Jefe de taller'), (5, 'Pedro', 'Agente de ventas')");
        sql("INSERT INTO Proyet.formas_sat VALUES (3, 'Transferencia')");
        sql("INSERT INTO Proyet.usos_sat VALUES ('G03', 'Gastos')");
        sql("INSERT INTO Proyet.metodos_sat VALUES ('PUE', 'Una exhibición')");
        sql("INSERT INTO Proyet.segmentos VALUES ('AUTO', 'Autos')");
        sql("INSERT INTO Proyet.ciudades VALUES (1, 'Guadalajara'), (2, 'Zapopan')");
        sql("INSERT INTO Proyet.marcas VALUES (1, 'Nissan')");
        sql("INSERT INTO Proyet.modelos VALUES (1, 7, 'Versa')");
        sql("INSERT INTO Proyet.colores VALUES ('Rojo')");
        session(2, "Luis", 1, false);

        // dataDownloaded is still unset, so setup alone starts the download; idle() then covers
        // the one-second delay and waits until the loading dialog closes.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        Realm realm = Realm.getDefaultInstance();
        assertEquals(2, realm.where(Mechanical.class).findFirst().getPersona());
        assertEquals("Marta", realm.where(WorkshopBoss.class).findFirst().getNombre());
        assertEquals("Pedro", realm.where(SalesAgent.class).findFirst().getNombre());
        assertEquals(3, realm.where(FormaSAT.class).findFirst().getForma_SAT());
        assertEquals("G03", realm.where(UsoSAT.class).findFirst().getUso_SAT());
        assertEquals("PUE", realm.where(MetodoSAT.class).findFirst().getMetodo_SAT());
        assertEquals("Autos", realm.where(Segments.class).findFirst().getNombre_segmento());
        assertEquals(2, realm.where(City.class).findAll().size());
        assertEquals("Nissan", realm.where(CarBrand.class).findFirst().getNombre_marca());
        assertEquals(7, realm.where(CarModel.class).findFirst().getModelo());
        assertEquals("Rojo", realm.where(CarColor.class).findFirst().getNombre_catalogo());
        // The flag is set only after a full download, and it is the same flag the other tests set
        // before setup to keep the download from starting on its own.
        assertTrue(SPClass.boolGetSP("dataDownloaded"));
    }

    @Test
    public void downloadWaitsForTheServerOffTheMainThread() throws Exception {
        // With dataDownloaded unset, setup begins the download against the silent socket, and the
        // check passes only if the loading dialog is still up after two seconds of main-looper
        // time.
        assertTrue(mainThreadFreeWhileServerWaits(() -> Robolectric.buildActivity(MainActivity.class).setup()));
    }

    @Test
    public void aRowThatFailsToReadLeavesTheNextDownloadWorking() throws Exception {
        // Set first so that setup downloads nothing and the only downloads are the two menu clicks
        // below.
        SPClass.boolSetSP("dataDownloaded", true);
        sql("INSERT INTO Proyet.personas (persona, nombre, puesto) VALUES (2, 'Luis', 'Mecanico')");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The replaced procedure returns 'dos' as persona, which cannot be read as a number, so
        // reading the row fails; closing the resource reinstalls the text from proyet.sql before
        // the second click.
        try (AutoCloseable badRow = procedure("Proyet.Trae_Combos_Android", "() SELECT 'dos' AS persona, 'Luis' AS nombre")) {
            main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_option_download));
            idle();
            assertEquals("Error al descargar los datos de los combos", toast());
        }
        // A second download through the restored procedure must still store Luis, so the failed
        // read has left nothing that blocks later downloads.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_option_download));
        idle();
        assertEquals("Luis", Realm.getDefaultInstance().where(Mechanical.class).findFirst().getNombre());
    }

    @Test
    public void unreachableServerShowsItsAlertAndKeepsTheCatalogs() {
        // The stored mechanic shows that a refused connection leaves the existing catalogs in
        // place.
        store(new Mechanical(9, "Guardado"));
        SPClass.strSetSP("server", "localhost:1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_option_download));
        idle();
        assertTrue(alertMessage().startsWith("No hay conexión al Servidor"));
        assertEquals("Guardado", Realm.getDefaultInstance().where(Mechanical.class).findFirst().getNombre());
    }

    @Test
    public void olderVersionOpensTheUpdateScreenAndFailuresAlertSuperUsersOnly() throws Exception {
        SPClass.boolSetSP("dataDownloaded", true);
        // The four queued responses are used in order, one per activity setup: minimum 1.0,
        // minimum 1.1, then two dropped connections.
        try (MockWebServer api = new MockWebServer()) {
            api.start(8080);
            api.enqueue(new MockResponse().setBody("{\"last_min_version\": \"1.0\"}"));
            api.enqueue(new MockResponse().setBody("{\"last_min_version\": \"1.1\"}"));
            api.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
            api.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

            session(2, "Luis", 1, false);
            Robolectric.buildActivity(MainActivity.class).setup();
            api.takeRequest();
            // With a condition that never holds, idleUntil runs all 100 rounds of a 50 ms sleep
            // plus looper idling, about five seconds, so any late callback has run before checking
            // that nothing started.
            idleUntil(() -> false);
            assertNull(shadowOf(app).peekNextStartedActivity());

            Robolectric.buildActivity(MainActivity.class).setup();
            // The test expects a 1.1 minimum to be above the installed version and 1.0 not to be,
            // so only this second setup opens UpdateAppActivity.
            assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
            assertEquals(UpdateAppActivity.class.getName(), nextStarted().getComponent().getClassName());

            Robolectric.buildActivity(MainActivity.class).setup();
            api.takeRequest();
            idleUntil(() -> false);
            // A dropped connection shows no alert to a user who is not a super user; the same
            // failure after superUser is set must raise one.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            SPClass.boolSetSP("superUser", true);
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertTrue(alertMessage().startsWith("Ocurrió el error al cargar la última versión"));
        }
    }
}
