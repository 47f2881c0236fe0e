/*
 * Stand-in for Realm Java's io.realm.RealmObject (Realm's core is native code for Android devices
 * only). Objects are plain Java objects kept by the in-memory store in Realm.
 */
package io.realm;

public abstract class RealmObject {

    /** Removes this object from the store; like Realm, only inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.store().remove(this);
    }
}
