/*
 * The entry screen. onCreate wires the form and then, when SPClass holds a nonzero "user", opens
 * MainActivity, so a stored session skips the form. The login button needs both fields filled and
 * runs login off the UI thread under a progress bar. login sends the trimmed user and the
 * untrimmed password to Login_Android, and on exito 1 stores the person's number, name, branch and
 * super-user flag before opening MainActivity.
 */
package com.zallalio.proyetapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;

import java.sql.PreparedStatement;

/**
 * The launcher. With a stored session it goes straight on to MainActivity; else it checks user and
 * password with Login_Android and stores the session.
 */
public class LoginActivity extends AppCompatActivity {

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    SPClass spClass = new SPClass(this);
    ProgressDialog barLoading;

    EditText editTxtUser, editTxtPassword;
    Button btnLogin, btnSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Iniciar sesión");

        barLoading = new ProgressDialog(this);
        editTxtUser = findViewById(R.id.editTxtUser);
        editTxtPassword = findViewById(R.id.editTxtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnSettings = findViewById(R.id.btnSettings);

        btnLogin.setOnClickListener(v -> {
            // Only the user is trimmed for this check, so a password made of spaces passes.
            if (editTxtUser.getText().toString().trim().isEmpty() || editTxtPassword.getText().toString().isEmpty()) {
                baseApp.showToast("Escribe tu usuario y contraseña");
            } else {
                backgroundProcess("login", "bar");
            }
        });
        // A first start has no connection yet, so the settings are reachable from here.
        btnSettings.setOnClickListener(v -> functionsApp.goChangeConnection());

        // 0 means no session. The check runs after the views are wired, so the form works when no
        // session is stored.
        if (SPClass.intGetSP("user") != 0) {
            functionsApp.goMainActivity();
        }
    }

    /**
     * Login_Android answers one row: exito 1 with the person's data, else exito 0.
     */
    public void login() {
        try {
            baseApp.closeKeyboard();
            PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.Login_Android ?, ?");
            // A null statement means the call could not be prepared; nothing is sent.
            if (loComando == null) {
                baseApp.showSnackBar("Error al Crear SP Login_Android");
                return;
            }
            loComando.setString(1, editTxtUser.getText().toString().trim());
            loComando.setString(2, editTxtPassword.getText().toString());
            baseApp.readResults(loComando, (countResults, Datos) -> {
                // Only the first row of the first result set is read. With no row at all, nothing
                // happens and no message is shown.
                if (countResults == 0 && Datos.next()) {
                    if (Datos.getInt("exito") == 1) {
                        // Other screens read these keys: "user" and "sucursal" become parameters 1
                        // and 2 of a saved order, and the profile screen shows them.
                        SPClass.intSetSP("user", Datos.getInt("persona"));
                        SPClass.strSetSP("name", Datos.getString("nombre"));
                        SPClass.intSetSP("sucursal", Datos.getInt("sucursal"));
                        SPClass.boolSetSP("superUser", Datos.getBoolean("es_superusuario"));
                        // MainActivity opens from inside the result callback, once the session is
                        // stored.
                        functionsApp.goMainActivity();
                    } else {
                        baseApp.showAlertDialog("error", "Error", "Usuario o contraseña incorrectos.", true);
                    }
                }
            });
        } catch (Exception ex) {
            baseApp.showToast("Ocurrió el error: " + ex);
        }
    }

    /**
     * Only the "bar" type and the "login" process do anything.
     */
    public void backgroundProcess(String process, String typeLoad) {
        if (typeLoad.equals("bar")) {
            baseApp.backgroundProcess(barLoading, () -> {
                if (process.equals("login")) {
                    login();
                }
            });
        }
    }
}
