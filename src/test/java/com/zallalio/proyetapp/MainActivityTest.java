/*
 * Checks MainActivity's home screen and options menu: the greeting built from the session name,
 * the activity each tile and menu item starts, and logout clearing the session. start() sets a
 * session and marks the catalogs as downloaded before setup, and each click is followed by reading
 * the next started intent from the application's shadow.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zallalio.proyetapp.activities.AboutActivity;
import com.zallalio.proyetapp.activities.AccountActivity;
import com.zallalio.proyetapp.activities.AddOrderActivity;
import com.zallalio.proyetapp.activities.ChangeConnectionActivity;
import com.zallalio.proyetapp.activities.LoginActivity;
import com.zallalio.proyetapp.activities.MainActivity;
import com.zallalio.proyetapp.activities.OrdersActivity;
import com.zallalio.proyetapp.application.SPClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

public class MainActivityTest extends AppTest {

    /**
     * dataDownloaded is set so that setup does not start the catalog download and its loading
     * dialog.
     */
    private MainActivity start() {
        session(2, "Luis Pérez", 1, false);
        SPClass.boolSetSP("dataDownloaded", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeGreetsAndEachTileOpensItsScreen() {
        MainActivity main = start();
        // The greeting is "Hola, " followed by the name stored by session().
        assertEquals("Hola, Luis Pérez", ((TextView) main.findViewById(R.id.txtViewName)).getText().toString());

        main.findViewById(R.id.layoutAddOrder).performClick();
        assertEquals(AddOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.layoutOrders).performClick();
        assertEquals(OrdersActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.layoutProfile).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logout resets the stored user to 0 and the name to an empty string, starts LoginActivity
        // and finishes the home screen.
        main.findViewById(R.id.layoutLogout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, SPClass.intGetSP("user"));
        assertEquals("", SPClass.strGetSP("name"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensConnectionSettingsAndAbout() {
        MainActivity main = start();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The inflated menu holds three items.
        assertEquals(3, menu.size());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_option_settings));
        assertEquals(ChangeConnectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A freshly built activity handles the about item, so this check does not depend on what
        // the settings item left behind.
        main = start();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_option_about));
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
