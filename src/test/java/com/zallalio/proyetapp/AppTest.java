package com.zallalio.proyetapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.zallalio.proyetapp.application.SPClass;

import io.realm.Realm;
import io.realm.RealmObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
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

    protected static void session(int user, String name, int sucursal, boolean superUser) {
        SPClass.intSetSP("user", user);
        SPClass.strSetSP("name", name);
        SPClass.intSetSP("sucursal", sucursal);
        SPClass.boolSetSP("superUser", superUser);
    }

    /** Lets the screens' one-second delayed work ("bar") run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles the main looper until the condition holds, for Retrofit's callbacks; false on timeout. */
    protected static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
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
