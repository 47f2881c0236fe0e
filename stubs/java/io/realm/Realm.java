/*
 * Stand-in for Realm Java's io.realm.Realm, whose core is native code built for Android devices
 * only. One in-memory store per process: an object copied in is the stored one, so a setter called
 * on a found object inside a transaction changes what later queries see. Writes need a transaction,
 * as in Realm; cancelling one takes back the objects it stored and removed (not what setters did).
 * Each getDefaultInstance is given back by close; once all are, the instance is closed until the
 * next getDefaultInstance, and using it throws, as in Realm.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm defaultInstance;
    private static int openCount;

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private boolean inTransaction;
    /** What cancelTransaction runs, latest first, to take back this transaction's writes. */
    private final List<Runnable> undo = new ArrayList<>();

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        openCount++;
        return defaultInstance;
    }

    /** The store itself, for RealmObject, without taking an instance. */
    static synchronized Realm store() {
        return defaultInstance;
    }

    public void close() {
        synchronized (Realm.class) {
            if (openCount > 0) {
                openCount--;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>((List<E>) (List<?>) table(clazz));
    }

    public synchronized void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        checkInTransaction();
        undo.clear();
        inTransaction = false;
    }

    public synchronized void cancelTransaction() {
        checkInTransaction();
        for (int i = undo.size() - 1; i >= 0; i--) {
            undo.get(i).run();
        }
        undo.clear();
        inTransaction = false;
    }

    public synchronized boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException ex) {
            cancelTransaction();
            throw ex;
        }
        commitTransaction();
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        List<Object> table = table(clazz);
        List<Object> before = new ArrayList<>(table);
        undo.add(() -> table.addAll(before));
        table.clear();
    }

    public synchronized void deleteAll() {
        checkInTransaction();
        Map<Class<?>, List<Object>> before = new LinkedHashMap<>(tables);
        undo.add(() -> {
            tables.clear();
            tables.putAll(before);
        });
        tables.clear();
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        add(object);
        return object;
    }

    /** Stores the object unless it is stored already (the classes here have no primary key). */
    public synchronized void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        if (table(object.getClass()).stream().noneMatch(stored -> stored == object)) {
            add(object);
        }
    }

    synchronized void remove(RealmObject object) {
        checkInTransaction();
        List<Object> table = table(object.getClass());
        int index = table.indexOf(object);
        if (index >= 0) {
            table.remove(index);
            undo.add(() -> table.add(index, object));
        }
    }

    private void add(Object object) {
        List<Object> table = table(object.getClass());
        table.add(object);
        undo.add(() -> table.remove(table.size() - 1));
    }

    private List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, key -> new ArrayList<>());
    }

    private static synchronized void checkOpen() {
        if (openCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
