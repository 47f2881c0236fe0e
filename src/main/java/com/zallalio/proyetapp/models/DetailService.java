/*
 * Persists one line of a service as a Realm object: an article's key, code and name, the quantity,
 * two prices, a VAT rate and amount, a total, and the assigned technician's number. Values come in
 * through the full constructor or the setters and are stored as given. No method derives one field
 * from another, so whoever builds a line must keep IVA and total consistent with cantidad, precio
 * and tasa_IVA.
 */
package com.zallalio.proyetapp.models;

import io.realm.RealmObject;

public class DetailService extends RealmObject {

    private int clave_articulo;
    private String articulo;
    private String nombre_articulo;
    private int cantidad;
    private double  precio;
    /**
     * Kept apart from precio and never compared with it here; each one is set on its own.
     */
    private double precio_encontrado;
    private double tasa_IVA;
    private double IVA;
    /**
     * Not recomputed when cantidad, precio or IVA change through their setters, so a caller that
     * edits those must also call setTotal.
     */
    private double total;
    /**
     * An int, the same type as Mechanical.persona, but this class enforces no link to a Mechanical
     * record.
     */
    private int mecanico; //Técnico asignado

    /**
     * Realm needs a public no-argument constructor to build instances when it reads records back,
     * so removing it would break loading.
     */
    public DetailService() {
    }

    public DetailService(int clave_articulo, String articulo, String nombre_articulo, int cantidad, double precio, double precio_encontrado, double tasa_IVA, double IVA, double total, int mecanico) {
        this.clave_articulo = clave_articulo;
        this.articulo = articulo;
        this.nombre_articulo = nombre_articulo;
        this.cantidad = cantidad;
        this.precio = precio;
        this.precio_encontrado = precio_encontrado;
        this.tasa_IVA = tasa_IVA;
        this.IVA = IVA;
        this.total = total;
        this.mecanico = mecanico;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getMecanico() {
        return mecanico;
    }

    public void setMecanico(int mecanico) {
        this.mecanico = mecanico;
    }

    public int getClave_articulo() {
        return clave_articulo;
    }

    public void setClave_articulo(int clave_articulo) {
        this.clave_articulo = clave_articulo;
    }

    public String getArticulo() {
        return articulo;
    }

    public void setArticulo(String articulo) {
        this.articulo = articulo;
    }

    public String getNombre_articulo() {
        return nombre_articulo;
    }

    public void setNombre_articulo(String nombre_articulo) {
        this.nombre_articulo = nombre_articulo;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getPrecio_encontrado() {
        return precio_encontrado;
    }

    public void setPrecio_encontrado(double precio_encontrado) {
        this.precio_encontrado = precio_encontrado;
    }

    public double getTasa_IVA() {
        return tasa_IVA;
    }

    public void setTasa_IVA(double tasa_IVA) {
        this.tasa_IVA = tasa_IVA;
    }

    public double getIVA() {
        return IVA;
    }

    public void setIVA(double IVA) {
        this.IVA = IVA;
    }
}
