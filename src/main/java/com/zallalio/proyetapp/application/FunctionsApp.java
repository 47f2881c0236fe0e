/*
 * Application subclass that acts as a navigation helper and a Photos id generator. The constructor
 * stores the given context in a static field, and every go method builds an explicit Intent from
 * that context and starts the named activity. Some methods also finish the caller, and some
 * suppress the transition animation; the rest leave the caller on the back stack. getNextIdPhoto
 * opens the default Realm, reads the highest Photos id inside a transaction, and returns one more
 * than it. It also closes the Realm before returning.
 */
package com.zallalio.proyetapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zallalio.proyetapp.activities.AboutActivity;
import com.zallalio.proyetapp.activities.AccountActivity;
import com.zallalio.proyetapp.activities.AddOrderActivity;
import com.zallalio.proyetapp.activities.ChangeConnectionActivity;
import com.zallalio.proyetapp.activities.LoginActivity;
import com.zallalio.proyetapp.activities.MainActivity;
import com.zallalio.proyetapp.activities.OrderActivity;
import com.zallalio.proyetapp.activities.OrdersActivity;
import com.zallalio.proyetapp.activities.RestoreDBActivity;
import com.zallalio.proyetapp.activities.SelectAdressActivity;
import com.zallalio.proyetapp.activities.SelectClientActivity;
import com.zallalio.proyetapp.activities.SelectContactActivity;
import com.zallalio.proyetapp.activities.SelectMechanicalActivity;
import com.zallalio.proyetapp.activities.SelectPhoneActivity;
import com.zallalio.proyetapp.activities.SelectVehicleActivity;
import com.zallalio.proyetapp.activities.SelectWorkshopBossActivity;
import com.zallalio.proyetapp.activities.UpdateAppActivity;
import com.zallalio.proyetapp.models.Photos;

import io.realm.Realm;

public class FunctionsApp extends Application {

    /**
     * Static, so all instances share it; each constructor call replaces it, and every go method on
     * any instance uses the most recently passed context.
     */
    private static Context context;
    /**
     * Assigned inside the transaction lambda in getNextIdPhoto and read after the transaction, so
     * it carries the result out of the lambda.
     */
    int nextID;
    /**
     * Holds only the instance opened by getNextIdPhoto, which that method closes before returning.
     */
    private Realm realm;

    /**
     * Methods that cast context to Activity throw ClassCastException unless an Activity is passed
     * here.
     */
    public FunctionsApp(Context context) {
        FunctionsApp.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Finishing the caller after starting the next activity removes the caller from the back
     * stack, so Back does not return to it.
     */
    public void goLoginActivity() {
        Intent iLoginActivity = new Intent(context, LoginActivity.class);
        context.startActivity(iLoginActivity);
        ((Activity) context).finish();
    }

    public void goMainActivity() {
        Intent iMainActivity = new Intent(context, MainActivity.class);
        context.startActivity(iMainActivity);
        ((Activity) context).finish();
    }

    /**
     * FLAG_ACTIVITY_NO_ANIMATION stops the opening animation, and overridePendingTransition(0, 0)
     * clears the pending transition, so the switch is instant before the caller is finished.
     */
    public void goChangeConnection() {
        Intent iChangeConnectionActivity = new Intent(context, ChangeConnectionActivity.class);
        iChangeConnectionActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iChangeConnectionActivity);
        ((Activity) context).overridePendingTransition(0, 0);
        ((Activity) context).finish();
    }

    public void goAboutActivity() {
        Intent iAboutActivity = new Intent(context, AboutActivity.class);
        iAboutActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iAboutActivity);
        ((Activity) context).overridePendingTransition(0, 0);
        ((Activity) context).finish();
    }

    public void goRestoreDBActivity() {
        Intent iRestoreDBActivity = new Intent(context, RestoreDBActivity.class);
        iRestoreDBActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iRestoreDBActivity);
        ((Activity) context).overridePendingTransition(0, 0);
        ((Activity) context).finish();
    }

    /**
     * Starts with the default transition and does not finish the caller, so Back returns to it;
     * the next three methods behave the same way.
     */
    public void goAccountActivity() {
        Intent iAccountActivity = new Intent(context, AccountActivity.class);
        context.startActivity(iAccountActivity);
    }

    public void goAddOrderActivity() {
        Intent iAddOrderActivity = new Intent(context, AddOrderActivity.class);
        context.startActivity(iAddOrderActivity);
    }

    public void goOrdersActivity() {
        Intent iOrdersActivity = new Intent(context, OrdersActivity.class);
        context.startActivity(iOrdersActivity);
    }

    public void goOrderActivity() {
        Intent iOrderActivity = new Intent(context, OrderActivity.class);
        context.startActivity(iOrderActivity);
    }

    public void goSelectClientActivity() {
        Intent iSelectClientActivity = new Intent(context, SelectClientActivity.class);
        context.startActivity(iSelectClientActivity);
    }

    /**
     * Switches without animation but keeps the caller alive, unlike goChangeConnection; the
     * selector methods below follow the same pattern.
     */
    public void goSelectContactActivity() {
        Intent iSelectContactActivity = new Intent(context, SelectContactActivity.class);
        iSelectContactActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iSelectContactActivity);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public void goSelectAdressActivity() {
        Intent iSelectAdressActivity = new Intent(context, SelectAdressActivity.class);
        iSelectAdressActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iSelectAdressActivity);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public void goSelectPhoneActivity() {
        Intent iSelectPhoneActivity = new Intent(context, SelectPhoneActivity.class);
        iSelectPhoneActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iSelectPhoneActivity);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public void goSelectWorkshopBossActivity() {
        Intent iSelectWorkshopBossActivity = new Intent(context, SelectWorkshopBossActivity.class);
        iSelectWorkshopBossActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iSelectWorkshopBossActivity);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public void goSelectMechanicalActivity() {
        Intent iSelectMechanicalActivity = new Intent(context, SelectMechanicalActivity.class);
        iSelectMechanicalActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iSelectMechanicalActivity);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public void goSelectVehicleActivity() {
        Intent iSelectVehicleActivity = new Intent(context, SelectVehicleActivity.class);
        iSelectVehicleActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(iSelectVehicleActivity);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Default transition, with the caller finished as in goLoginActivity.
     */
    public void goUpdateAppActivity() {
        Intent iUpdateAppActivity = new Intent(context, UpdateAppActivity.class);
        context.startActivity(iUpdateAppActivity);
        ((Activity) context).finish();
    }

    /**
     * Returns max(id) + 1 over all stored Photos, or 1 when there are none, because Realm's max
     * returns null on an empty result. For example, stored ids 3 and 7 give 8. Nothing is
     * inserted, so two calls with no Photos written between them return the same id.
     */
    public int getNextIdPhoto() {
        realm = Realm.getDefaultInstance();
        // executeTransaction runs the lambda synchronously on this thread, so nextID is set before
        // the following lines read it.
        realm.executeTransaction(
                realm -> {
                    Number num = realm.where(Photos.class).max("id");
                    if (num == null) {
                        nextID = 1;
                    } else {
                        nextID = num.intValue() + 1;
                    }
                });
        // nextID is a plain int copied out of the query, so it stays valid after the Realm is
        // closed.
        realm.close();
        return nextID;
    }
}
