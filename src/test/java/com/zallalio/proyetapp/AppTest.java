package com.zallalio.proyetapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.zallalio.proyetapp.application.SPClass;

import io.realm.Realm;
import io.realm.RealmObject;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: an empty Realm, empty MariaDB tables (stubs/sql/proyet.sql loaded), the
 * connection settings pointing at MariaDB on this machine, and helpers to run the screens' delayed
 * work and read what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** host:port of the MariaDB that stands in for the SQL Server. */
    protected static final String SERVER = System.getProperty("db.server", "localhost:3306");

    protected Application app;

    @Before
    public void resetState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            for (String table : new String[]{"ERP_CIE.clientes", "ERP_CIE.domicilios", "ERP_CIE.telefonos", "ERP_CIE.contactos",
                    "Proyet.personas", "Proyet.formas_sat", "Proyet.usos_sat", "Proyet.metodos_sat", "Proyet.segmentos",
                    "Proyet.colores", "Proyet.ciudades", "Proyet.marcas", "Proyet.modelos", "Proyet.vehiculos",
                    "Proyet.articulos", "Proyet.ordenes", "Proyet.detalle_orden", "Proyet.fotos_orden"}) {
                statement.execute("TRUNCATE TABLE " + table);
            }
        }
        new SPClass(app);
        SPClass.strSetSP("server", SERVER);
        SPClass.strSetSP("database", "Proyet");
        SPClass.strSetSP("userDB", "proyet");
        SPClass.strSetSP("passwordDB", "proyet");
    }

    protected static Connection connect() throws Exception {
        Properties login = new Properties();
        login.setProperty("user", "proyet");
        login.setProperty("password", "proyet");
        return new org.mariadb.jdbc.Driver().connect("jdbc:mariadb://" + SERVER + "/Proyet", login);
    }

    /** Runs SQL on MariaDB with its values as parameters. */
    protected static void sql(String sql, Object... values) throws Exception {
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.execute();
        }
    }

    /** The first column of the first row of a query, or null. */
    protected static Object value(String sql, Object... values) throws Exception {
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            try (ResultSet rows = statement.executeQuery()) {
                return rows.next() ? rows.getObject(1) : null;
            }
        }
    }

    /**
     * Has a procedure answer as the definition (its parameters and body) says, until the returned
     * step puts it back as stubs/sql/proyet.sql writes it.
     */
    protected static AutoCloseable procedure(String name, String definition) throws Exception {
        String script = new String(Files.readAllBytes(Paths.get("stubs/sql/proyet.sql")), StandardCharsets.UTF_8);
        Matcher original = Pattern.compile("CREATE PROCEDURE " + Pattern.quote(name) + "\\(.*?END(?= //)", Pattern.DOTALL).matcher(script);
        if (!original.find()) {
            throw new AssertionError(name + " is not in proyet.sql");
        }
        sql("DROP PROCEDURE " + name);
        sql("CREATE PROCEDURE " + name + definition);
        return () -> {
            sql("DROP PROCEDURE " + name);
            sql(original.group());
        };
    }

    /**
     * Starts a download against a server that takes connections and answers nothing until it is
     * closed, and tells whether the loading dialog still showed after two seconds of the main
     * thread's time, that is whether the main thread was free while the download waited.
     */
    protected static boolean mainThreadFreeWhileServerWaits(Runnable download) throws Exception {
        boolean free;
        try (ServerSocket silent = new ServerSocket(0)) {
            SPClass.strSetSP("server", "localhost:" + silent.getLocalPort());
            download.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            free = loading();
        }
        idle();
        return free;
    }

    protected static void session(int user, String name, int sucursal, boolean superUser) {
        SPClass.intSetSP("user", user);
        SPClass.strSetSP("name", name);
        SPClass.intSetSP("sucursal", sucursal);
        SPClass.boolSetSP("superUser", superUser);
    }

    /** Lets the screens' "bar" work run: the one-second delay, then until the loading dialog closes. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> !loading());
    }

    /** Whether a loading dialog ("bar") shows: the downloads run on a thread of their own meanwhile. */
    protected static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** Idles the main looper until the condition holds, for Retrofit's callbacks; false on timeout. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static void store(RealmObject... rows) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmObject row : rows) {
            realm.copyToRealm(row);
        }
        realm.commitTransaction();
    }

    /** Lays a list out and gives the view of one of its rows. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
