/*
 * Covers login against the personas table, connection settings fetched from an HTTP API, emptying
 * the Realm store, and three screens that only show data. Login tests seed a user whose password
 * is stored as a SHA-256 hash, type credentials, click and idle, then check SPClass preferences
 * and the next started activity. Later checks in a test rely on state the earlier steps leave,
 * such as the stored session or the settings fields filled by the download.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.zallalio.proyetapp.activities.AboutActivity;
import com.zallalio.proyetapp.activities.AccountActivity;
import com.zallalio.proyetapp.activities.ChangeConnectionActivity;
import com.zallalio.proyetapp.activities.LoginActivity;
import com.zallalio.proyetapp.activities.MainActivity;
import com.zallalio.proyetapp.activities.RestoreDBActivity;
import com.zallalio.proyetapp.activities.UpdateAppActivity;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.City;
import com.zallalio.proyetapp.models.Mechanical;

import io.realm.Realm;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login (Login_Android), connection settings, restore, profile, about and the update screen. */
public class SessionTest extends AppTest {

    /**
     * Types user and password into a new login screen, submits them and waits with idle for the
     * outcome.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTxtUser)).setText(user);
        ((EditText) login.findViewById(R.id.editTxtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return login;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensHome() throws Exception {
        // The password goes in as a bound parameter to SHA2 so the table keeps only its 256-bit
        // hash; branch 3 and superuser TRUE are what the session must copy.
        sql("INSERT INTO Proyet.personas (persona, nombre, puesto, usuario, contrasena, sucursal, es_superusuario) VALUES (2, 'Luis Pérez', 'Mecanico', 'luis', SHA2(?, 256), 3, TRUE)", "secreta");
        LoginActivity login = login("luis", "secreta");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(2, SPClass.intGetSP("user"));
        assertEquals("Luis Pérez", SPClass.strGetSP("name"));
        assertEquals(3, SPClass.intGetSP("sucursal"));
        assertTrue(SPClass.boolGetSP("superUser"));

        // A second login screen opened with the session stored goes straight on to MainActivity.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongOrMissingCredentialsDoNotLogIn() throws Exception {
        sql("INSERT INTO Proyet.personas (persona, nombre, puesto, usuario, contrasena) VALUES (2, 'Luis', 'Mecanico', 'luis', SHA2('secreta', 256))");
        // An empty password gives a toast and a wrong one an alert; neither stores a user nor
        // starts an activity.
        login("luis", "");
        assertEquals("Escribe tu usuario y contraseña", toast());
        login("luis", "otra");
        assertEquals("Usuario o contraseña incorrectos.", alertMessage());
        assertEquals(0, SPClass.intGetSP("user"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void connectionSettingsComeFromTheApiAndAreSaved() throws Exception {
        // With the server field empty, saving is refused with a toast.
        SPClass.strSetSP("server", "");
        ChangeConnectionActivity settings = Robolectric.buildActivity(ChangeConnectionActivity.class).setup().get();
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("Escribe el servidor", toast());

        try (MockWebServer api = new MockWebServer()) {
            // The mock API listens on port 8080, where the download is expected to ask, and
            // answers once with the four settings as JSON.
            api.start(8080);
            api.enqueue(new MockResponse().setBody("{\"server\": \"db.local:1433\", \"database\": \"Proyet\", \"userDB\": \"app\", \"passwordDB\": \"clave\"}"));
            settings.findViewById(R.id.btnDownload).performClick();
            EditText server = settings.findViewById(R.id.editTxtServer);
            // idleUntil waits for the server field to receive the downloaded text.
            assertTrue(idleUntil(() -> server.getText().length() > 0));
        }
        // The mock server is already closed, so saving reads only the filled fields.
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("db.local:1433", SPClass.strGetSP("server"));
        assertEquals("app", SPClass.strGetSP("userDB"));
        assertEquals("clave", SPClass.strGetSP("passwordDB"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void restoreEmptiesRealmSoTheCatalogsDownloadAgain() {
        // Realm holds rows of two classes and dataDownloaded is true, so restore must empty both
        // and reset the flag.
        store(new Mechanical(2, "Luis"), new City(1, "Guadalajara"));
        SPClass.boolSetSP("dataDownloaded", true);
        RestoreDBActivity restore = Robolectric.buildActivity(RestoreDBActivity.class).setup().get();
        restore.findViewById(R.id.btnRestore).performClick();
        // The restore asks for confirmation; the positive button runs it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(Realm.getDefaultInstance().where(Mechanical.class).findAll().isEmpty());
        assertTrue(Realm.getDefaultInstance().where(City.class).findAll().isEmpty());
        assertFalse(SPClass.boolGetSP("dataDownloaded"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void profileAboutAndUpdateScreensShowTheirData() {
        // User 2 in branch 3 gives the texts Usuario: 2 and Sucursal: 3 on the profile.
        session(2, "Luis Pérez", 3, false);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("Luis Pérez", text(account.getWindow().getDecorView(), R.id.txtViewName));
        assertEquals("Usuario: 2", text(account.getWindow().getDecorView(), R.id.txtViewUser));
        assertEquals("Sucursal: 3", text(account.getWindow().getDecorView(), R.id.txtViewBranch));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("ProyetApp", text(about.getWindow().getDecorView(), R.id.txtViewAppName));
        assertEquals("Versión 1.0", text(about.getWindow().getDecorView(), R.id.txtViewVersion));
        // Back from About opens MainActivity.
        about.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        // The update screen is built without extras and still shows its notice and the installed
        // version 1.0.
        assertTrue(text(update.getWindow().getDecorView(), R.id.txtViewMessage).contains("anterior a la mínima"));
        assertEquals("Versión instalada: 1.0", text(update.getWindow().getDecorView(), R.id.txtViewVersion));
    }
}
