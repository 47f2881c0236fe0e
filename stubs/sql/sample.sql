-- Sample rows for the start command (README): a login admin / admin, people, catalogs, a client
-- with its contact, address, phone and vehicle, services and one order with its lines.
INSERT INTO Proyet.personas (persona, nombre, puesto, usuario, contrasena, sucursal, es_superusuario) VALUES
    (1, 'Ana Torres', 'Administrador', 'admin', SHA2('admin', 256), 1, TRUE),
    (2, 'Luis Pérez', 'Mecanico', 'luis', SHA2('luis', 256), 1, FALSE),
    (3, 'Jorge Ruiz', 'Mecanico', NULL, NULL, 1, FALSE),
    (4, 'Marta Gómez', 'Jefe de taller', NULL, NULL, 1, FALSE),
    (5, 'Pedro Díaz', 'Agente de ventas', NULL, NULL, 1, FALSE);
INSERT INTO Proyet.formas_sat VALUES (1, 'Efectivo'), (3, 'Transferencia');
INSERT INTO Proyet.usos_sat VALUES ('G03', 'Gastos en general');
INSERT INTO Proyet.metodos_sat VALUES ('PUE', 'Pago en una sola exhibición');
INSERT INTO Proyet.segmentos VALUES ('AUTO', 'Automóviles');
INSERT INTO Proyet.ciudades VALUES (1, 'Guadalajara'), (2, 'Zapopan');
INSERT INTO Proyet.marcas VALUES (1, 'Nissan'), (2, 'Ford');
INSERT INTO Proyet.modelos VALUES (1, 1, 'Versa'), (2, 1, 'Ranger');
INSERT INTO Proyet.colores VALUES ('Blanco'), ('Rojo');
INSERT INTO ERP_CIE.clientes VALUES (1, 'Transportes del Valle');
INSERT INTO ERP_CIE.domicilios VALUES (1, 1, 'Av. Juárez 100', 'Centro', 'Guadalajara');
INSERT INTO ERP_CIE.telefonos VALUES (1, 1, '33 1234 5678');
INSERT INTO ERP_CIE.contactos (cliente, nombre_contacto) VALUES (1, 'Rosa Méndez');
INSERT INTO Proyet.vehiculos VALUES (1, 1, 1, 1, 2020, 'Blanco', 'JAL-1234');
INSERT INTO Proyet.articulos (articulo, nombre_articulo, precio, tasa_IVA, es_tasa_cero) VALUES
    ('AFN', 'Afinación mayor', 1500, 0.16, FALSE),
    ('ACE', 'Cambio de aceite', 600, 0.16, FALSE);
INSERT INTO Proyet.ordenes (usuario, sucursal, cliente, contacto, domicilio, telefono, vehiculo, jefe_taller, mecanico, es_urgente, fecha)
    VALUES (1, 1, 1, 1, 1, 1, 1, 4, 2, TRUE, CURDATE());
INSERT INTO Proyet.detalle_orden (orden, clave_articulo, cantidad, precio, mecanico) VALUES (1, 1, 1, 1500, 2), (1, 2, 1, 600, 2);
