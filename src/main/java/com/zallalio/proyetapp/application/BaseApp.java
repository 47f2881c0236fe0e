package com.zallalio.proyetapp.application;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zallalio.proyetapp.classes.MyDividerItemDecoration;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: messages, the server calls, session, dates and files. Built in
 * field initialisers, so the constructor only keeps the context; the context must be an Activity
 * for the keyboard, snackbar and dialogs.
 */
public class BaseApp {

    private static final String TAG = "ProyetApp";
    /** jTDS's port when the server setting names none. */
    private static final int DEFAULT_PORT = 1433;
    private static final int SERVER_TIMEOUT = 3000;

    private final Context context;

    public BaseApp(Context context) {
        this.context = context;
    }

    public void showLog(String message) {
        Log.d(TAG, message);
    }

    /**
     * Runs a step that shows something on the main thread: at once when called there, else posted
     * to it, so that the downloads that run on a thread of their own can show their messages.
     */
    private static void onMainThread(Runnable step) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            step.run();
        } else {
            new Handler(Looper.getMainLooper()).post(step);
        }
    }

    public void showToast(String message) {
        onMainThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public void showSnackBar(String message) {
        onMainThread(() -> Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show());
    }

    public void showAlert(String title, String message) {
        onMainThread(() -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Aceptar", (dialog, which) -> dialog.dismiss())
                .show());
    }

    /**
     * type "error" shows the alert icon and "success" the info icon; cancelable lets Back close it.
     */
    public void showAlertDialog(String type, String title, String message, boolean cancelable) {
        onMainThread(() -> new AlertDialog.Builder(context)
                .setIcon(type.equals("error") ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("Aceptar", (dialog, which) -> dialog.dismiss())
                .show());
    }

    public void closeKeyboard() {
        onMainThread(() -> {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    /**
     * Prepares a stored procedure call on a new connection; null when there is no connection.
     */
    public PreparedStatement execute_SP(String sql) {
        try {
            Connection connection = new ConnectionClass(context).ConnectionMDS();
            if (connection == null) {
                return null;
            }
            return connection.prepareStatement(sql);
        } catch (Exception ex) {
            showLog("Error al preparar " + sql + ": " + ex);
            return null;
        }
    }

    /**
     * Reads one result of a stored procedure call: countResults is its position among the results.
     */
    public interface ResultReader {
        void read(int countResults, ResultSet datos) throws SQLException;
    }

    /**
     * The result walk of the screens: runs the call, hands each result set to the reader with its
     * position (update counts count too), ends when there is no result set and the update count
     * is -1, then closes the call's connection.
     */
    public void readResults(PreparedStatement loComando, ResultReader reader) throws SQLException {
        try (Connection connection = loComando.getConnection()) {
            boolean isResultSet = loComando.execute();
            int countResults = 0;
            while (true) {
                if (isResultSet) {
                    try (ResultSet datos = loComando.getResultSet()) {
                        reader.read(countResults, datos);
                    }
                } else if (loComando.getUpdateCount() == -1) {
                    break;
                } else {
                    showLog("Result {} is just a count: {}" + countResults + ", " + loComando.getUpdateCount());
                }
                countResults++;
                isResultSet = loComando.getMoreResults();
            }
        }
    }

    /**
     * The "bar" flow of the screens: the loading dialog shows, and about one second later, on the
     * main thread, the process runs when the server answers and the device is online; else the
     * matching alert shows. The dialog is closed in every case.
     */
    public void backgroundProcess(ProgressDialog barLoading, Runnable process) {
        barLoading.setMessage("Espera unos momentos...");
        barLoading.setCancelable(false);
        barLoading.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                if (verifyServerConnection()) {
                    if (isOnline(context)) {
                        process.run();
                    } else {
                        showAlertDialog("error", "Error", "Prende tu señal de datos o conéctate a una red WIFI para poder descargar los datos", true);
                    }
                } else {
                    showAlertDialog("error", "Error", "No hay conexión al Servidor, reconfigura los datos de conexión e inténtalo de nuevo.", true);
                }
            } catch (Exception ex) {
                showAlert("Error", "Ocurrió un error, reporta el siguiente error al Dpto de Sistemas: " + ex);
            }
            if (barLoading.isShowing()) {
                barLoading.dismiss();
            }
        }, 1000);
    }

    /**
     * Shows a one-column list as the picker screens do; with no rows only the toast shows and the
     * list is emptied.
     */
    public void showList(RecyclerView recyclerView, List<?> rows, RecyclerView.Adapter<?> adapter, String emptyMessage) {
        if (rows.isEmpty()) {
            showToast(emptyMessage);
            recyclerView.setAdapter(null);
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL, 0));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Whether the "server" setting (host:port) accepts a connection within a short timeout.
     */
    public boolean verifyServerConnection() {
        new SPClass(context);
        String server = SPClass.strGetSP("server");
        if (server.isEmpty()) {
            return false;
        }
        String[] hostPort = server.split(":");
        try (Socket socket = new Socket()) {
            int port = hostPort.length > 1 ? Integer.parseInt(hostPort[1].trim()) : DEFAULT_PORT;
            socket.connect(new InetSocketAddress(hostPort[0].trim(), port), SERVER_TIMEOUT);
            return true;
        } catch (IOException | NumberFormatException ex) {
            return false;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isSuperUser() {
        new SPClass(context);
        return SPClass.boolGetSP("superUser");
    }

    /**
     * Clears the session keys and goes back to the login screen.
     */
    public void logout() {
        new SPClass(context);
        SPClass.deleteSP("user");
        SPClass.deleteSP("name");
        SPClass.deleteSP("sucursal");
        SPClass.deleteSP("superUser");
        new FunctionsApp(context).goLoginActivity();
    }

    public void setUpRealmConfig() {
        Realm.init(context);
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static java.sql.Date convertDateToSQLDate(Date date) {
        return new java.sql.Date(date.getTime());
    }

    /**
     * Reads a dd/MM/yyyy text, as SelectContactActivity writes it, into a date without time.
     */
    public Date convertDateWOTime2(String text) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        sdf.setLenient(false);
        return sdf.parse(text);
    }

    /**
     * A number as the seven-character code the ERP keeps, padded with zeros: 12 gives "0000012".
     */
    public String charSiete(int number) {
        return String.format(Locale.US, "%07d", number);
    }

    public boolean verifyFileExist(String path) {
        return new File(path).exists();
    }

    public String convertFileTo64(String path) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.DEFAULT);
    }

    public boolean statusPermissionWriteExternalStorage() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
