package com.zallalio.proyetapp.application;

import android.content.Context;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the connection to the SQL Server through jTDS, with the connection settings that
 * ChangeConnectionActivity stores.
 */
public class ConnectionClass {

    private final Context context;

    public ConnectionClass(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the driver is missing or the server refuses or cannot be reached.
     */
    public Connection ConnectionMDS() {
        new SPClass(context);
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            return DriverManager.getConnection("jdbc:jtds:sqlserver://" + SPClass.strGetSP("server")
                    + ";databaseName=" + SPClass.strGetSP("database")
                    + ";user=" + SPClass.strGetSP("userDB")
                    + ";password=" + SPClass.strGetSP("passwordDB"));
        } catch (Exception ex) {
            Log.e("ConnectionClass", "No se pudo conectar al servidor: " + ex);
            return null;
        }
    }
}
