-- Stand-in for the company's SQL Server: the databases Proyet and ERP_CIE, their tables, a login
-- for the app and the stored procedures it calls, in MariaDB's SQL. The jTDS stand-in driver
-- (stubs/java/net/sourceforge/jtds/jdbc/Driver.java) turns "EXECUTE Proyet.dbo.P ?" into
-- "CALL Proyet.P(?)". Load it as root: mysql < stubs/sql/proyet.sql (it starts the databases anew).

DROP DATABASE IF EXISTS Proyet;
DROP DATABASE IF EXISTS ERP_CIE;
CREATE DATABASE Proyet CHARACTER SET utf8mb4;
CREATE DATABASE ERP_CIE CHARACTER SET utf8mb4;

CREATE USER IF NOT EXISTS 'proyet'@'localhost' IDENTIFIED BY 'proyet';
CREATE USER IF NOT EXISTS 'proyet'@'%' IDENTIFIED BY 'proyet';
GRANT ALL PRIVILEGES ON Proyet.* TO 'proyet'@'localhost', 'proyet'@'%';
GRANT ALL PRIVILEGES ON ERP_CIE.* TO 'proyet'@'localhost', 'proyet'@'%';

-- ERP_CIE: clients and what belongs to them
CREATE TABLE ERP_CIE.clientes (
    cliente INT AUTO_INCREMENT PRIMARY KEY,
    nombre_cliente VARCHAR(150) NOT NULL
);
CREATE TABLE ERP_CIE.domicilios (
    domicilio INT AUTO_INCREMENT PRIMARY KEY,
    cliente INT NOT NULL,
    direccion VARCHAR(200) NOT NULL,
    colonia VARCHAR(100) NOT NULL,
    localidad VARCHAR(100) NOT NULL
);
CREATE TABLE ERP_CIE.telefonos (
    telefono INT AUTO_INCREMENT PRIMARY KEY,
    cliente INT NOT NULL,
    numero_telefono VARCHAR(30) NOT NULL
);
CREATE TABLE ERP_CIE.contactos (
    contacto INT AUTO_INCREMENT PRIMARY KEY,
    tipo VARCHAR(30),
    cliente INT NOT NULL,
    ciudad INT,
    departamento VARCHAR(30),
    sucursal CHAR(7),
    nombre_contacto VARCHAR(200) NOT NULL,
    fecha_nacimiento DATE,
    domicilio_completo VARCHAR(250),
    colonia VARCHAR(100),
    codigo_postal VARCHAR(10),
    telefono VARCHAR(30),
    extension VARCHAR(10),
    correo VARCHAR(100),
    entre_calles VARCHAR(200),
    descripcion VARCHAR(200),
    calle VARCHAR(150),
    numero_exterior VARCHAR(20),
    numero_interior VARCHAR(20),
    localidad VARCHAR(100),
    municipio VARCHAR(100),
    -- the app sends 0 in both; their meaning is not known here
    bandera_1 INT,
    bandera_2 INT
);

-- Proyet: people, catalogs, services, vehicles and workshop orders
CREATE TABLE Proyet.personas (
    persona INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(100) NOT NULL,
    puesto VARCHAR(30) NOT NULL,          -- Mecanico, Jefe de taller, Agente de ventas, Administrador
    usuario VARCHAR(30) UNIQUE,           -- NULL: cannot log in
    contrasena CHAR(64),                  -- SHA2(password, 256)
    sucursal INT NOT NULL DEFAULT 1,
    es_superusuario BOOLEAN NOT NULL DEFAULT FALSE
);
CREATE TABLE Proyet.formas_sat (forma_SAT INT PRIMARY KEY, descripcion VARCHAR(100) NOT NULL);
CREATE TABLE Proyet.usos_sat (uso_SAT VARCHAR(5) PRIMARY KEY, descripcion_texto VARCHAR(150) NOT NULL);
CREATE TABLE Proyet.metodos_sat (metodo_SAT VARCHAR(5) PRIMARY KEY, descripcion_texto VARCHAR(150) NOT NULL);
CREATE TABLE Proyet.segmentos (segmento VARCHAR(10) PRIMARY KEY, nombre_segmento VARCHAR(100) NOT NULL);
CREATE TABLE Proyet.ciudades (ciudad INT PRIMARY KEY, nombre VARCHAR(100) NOT NULL);
CREATE TABLE Proyet.marcas (marca INT PRIMARY KEY, nombre_marca VARCHAR(100) NOT NULL);
CREATE TABLE Proyet.modelos (marca INT NOT NULL, modelo INT NOT NULL, nombre_modelo VARCHAR(100) NOT NULL, PRIMARY KEY (marca, modelo));
CREATE TABLE Proyet.colores (nombre_catalogo VARCHAR(50) PRIMARY KEY);
CREATE TABLE Proyet.vehiculos (
    vehiculo INT AUTO_INCREMENT PRIMARY KEY,
    cliente INT NOT NULL,
    marca INT NOT NULL,
    modelo INT NOT NULL,
    anio INT,
    color VARCHAR(50),
    placas VARCHAR(15)
);
CREATE TABLE Proyet.articulos (
    clave_articulo INT AUTO_INCREMENT PRIMARY KEY,
    articulo VARCHAR(20) NOT NULL,
    nombre_articulo VARCHAR(150) NOT NULL,
    precio DECIMAL(12,2) NOT NULL,
    tasa_IVA DECIMAL(6,4) NOT NULL DEFAULT 0.16,
    es_tasa_cero BOOLEAN NOT NULL DEFAULT FALSE
);
CREATE TABLE Proyet.ordenes (
    orden INT AUTO_INCREMENT PRIMARY KEY,
    usuario INT NOT NULL,
    sucursal INT NOT NULL,
    cliente INT NOT NULL,
    contacto INT,
    domicilio INT,
    telefono INT,
    vehiculo INT NOT NULL,
    jefe_taller INT,
    mecanico INT,
    es_urgente BOOLEAN NOT NULL DEFAULT FALSE,
    estado_actual VARCHAR(20) NOT NULL DEFAULT 'Registrado',
    fecha DATE NOT NULL
);
CREATE TABLE Proyet.detalle_orden (
    renglon INT AUTO_INCREMENT PRIMARY KEY,
    orden INT NOT NULL,
    clave_articulo INT NOT NULL,
    cantidad INT NOT NULL,
    precio DECIMAL(12,2) NOT NULL,
    precio_encontrado DECIMAL(12,2),
    tasa_IVA DECIMAL(6,4),
    IVA DECIMAL(12,2),
    total DECIMAL(12,2),
    mecanico INT,
    estado_actual VARCHAR(20) NOT NULL DEFAULT 'Registrado',
    usuario_modifico INT
);
CREATE TABLE Proyet.fotos_orden (
    foto INT AUTO_INCREMENT PRIMARY KEY,
    orden INT NOT NULL,
    foto_base64 LONGTEXT NOT NULL
);

DELIMITER //

-- 1. The eleven catalogs, in the order MainActivity.downloadDataSpinners reads them.
CREATE PROCEDURE Proyet.Trae_Combos_Android()
BEGIN
    SELECT persona, nombre FROM Proyet.personas WHERE puesto = 'Mecanico' ORDER BY nombre;
    SELECT persona, nombre FROM Proyet.personas WHERE puesto = 'Jefe de taller' ORDER BY nombre;
    SELECT persona, nombre FROM Proyet.personas WHERE puesto = 'Agente de ventas' ORDER BY nombre;
    SELECT forma_SAT, descripcion FROM Proyet.formas_sat ORDER BY forma_SAT;
    SELECT uso_SAT, descripcion_texto FROM Proyet.usos_sat ORDER BY uso_SAT;
    SELECT metodo_SAT, descripcion_texto FROM Proyet.metodos_sat ORDER BY metodo_SAT;
    SELECT segmento, nombre_segmento FROM Proyet.segmentos ORDER BY segmento;
    SELECT ciudad, nombre FROM Proyet.ciudades ORDER BY nombre;
    SELECT marca, nombre_marca FROM Proyet.marcas ORDER BY nombre_marca;
    SELECT marca, modelo, nombre_modelo FROM Proyet.modelos ORDER BY marca, nombre_modelo;
    SELECT nombre_catalogo FROM Proyet.colores ORDER BY nombre_catalogo;
END //

-- 2. A branch's orders of one mechanic since a date, then their lines.
CREATE PROCEDURE Proyet.Consulta_Ordenes_Android(IN p_sucursal INT, IN p_estado VARCHAR(20), IN p_mecanico INT, IN p_desde DATE)
BEGIN
    CREATE TEMPORARY TABLE tmp_ordenes AS
        SELECT o.orden, c.nombre_cliente,
               CONCAT_WS(' ', ma.nombre_marca, mo.nombre_modelo, v.anio, v.placas) AS nombre_vehiculo,
               p.nombre AS nombre_mecanico, o.estado_actual, o.es_urgente
        FROM Proyet.ordenes o
        JOIN ERP_CIE.clientes c ON c.cliente = o.cliente
        JOIN Proyet.vehiculos v ON v.vehiculo = o.vehiculo
        LEFT JOIN Proyet.marcas ma ON ma.marca = v.marca
        LEFT JOIN Proyet.modelos mo ON mo.marca = v.marca AND mo.modelo = v.modelo
        LEFT JOIN Proyet.personas p ON p.persona = o.mecanico
        WHERE o.sucursal = p_sucursal AND o.mecanico = p_mecanico
          AND o.estado_actual LIKE p_estado AND o.fecha >= p_desde;
    SELECT * FROM tmp_ordenes ORDER BY orden DESC;
    SELECT d.orden, d.clave_articulo, a.articulo, a.nombre_articulo AS nombre_servicio, d.estado_actual
        FROM Proyet.detalle_orden d
        JOIN Proyet.articulos a ON a.clave_articulo = d.clave_articulo
        WHERE d.orden IN (SELECT orden FROM tmp_ordenes)
        ORDER BY d.orden, d.renglon;
    DROP TEMPORARY TABLE tmp_ordenes;
END //

-- 3. Sets the status of an order's line; exito 1 when a line changed.
CREATE PROCEDURE Proyet.CE_Detalle_Orden(IN p_usuario INT, IN p_orden INT, IN p_clave_articulo INT, IN p_estado VARCHAR(20))
BEGIN
    UPDATE Proyet.detalle_orden SET estado_actual = p_estado, usuario_modifico = p_usuario
        WHERE orden = p_orden AND clave_articulo = p_clave_articulo AND estado_actual <> p_estado;
    SELECT IF(ROW_COUNT() > 0, 1, 0) AS exito;
END //

-- 4. Stores a contact of a client; exito and the new contact's number.
CREATE PROCEDURE ERP_CIE.INSERTA_CONTACTO(
    IN p_tipo VARCHAR(30), IN p_cliente INT, IN p_ciudad INT, IN p_departamento VARCHAR(30),
    IN p_sucursal CHAR(7), IN p_nombres VARCHAR(100), IN p_apellidos VARCHAR(100), IN p_fecha_nacimiento DATE,
    IN p_domicilio_completo VARCHAR(250), IN p_colonia VARCHAR(100), IN p_codigo_postal VARCHAR(10),
    IN p_telefono VARCHAR(30), IN p_extension VARCHAR(10), IN p_correo VARCHAR(100), IN p_entre_calles VARCHAR(200),
    IN p_descripcion VARCHAR(200), IN p_calle VARCHAR(150), IN p_numero_exterior VARCHAR(20),
    IN p_numero_interior VARCHAR(20), IN p_localidad VARCHAR(100), IN p_municipio VARCHAR(100),
    IN p_bandera_1 INT, IN p_bandera_2 INT)
BEGIN
    IF EXISTS (SELECT 1 FROM ERP_CIE.clientes WHERE cliente = p_cliente) THEN
        INSERT INTO ERP_CIE.contactos (tipo, cliente, ciudad, departamento, sucursal, nombre_contacto,
            fecha_nacimiento, domicilio_completo, colonia, codigo_postal, telefono, extension, correo,
            entre_calles, descripcion, calle, numero_exterior, numero_interior, localidad, municipio,
            bandera_1, bandera_2)
        VALUES (p_tipo, p_cliente, p_ciudad, p_departamento, p_sucursal, CONCAT(p_nombres, ' ', p_apellidos),
            p_fecha_nacimiento, p_domicilio_completo, p_colonia, p_codigo_postal, p_telefono, p_extension, p_correo,
            p_entre_calles, p_descripcion, p_calle, p_numero_exterior, p_numero_interior, p_localidad, p_municipio,
            p_bandera_1, p_bandera_2);
        SELECT 1 AS exito, LAST_INSERT_ID() AS contacto;
    ELSE
        SELECT 0 AS exito, 0 AS contacto;
    END IF;
END //

-- 5. Login: exito 1 with the person's data when user and password match.
CREATE PROCEDURE Proyet.Login_Android(IN p_usuario VARCHAR(30), IN p_contrasena VARCHAR(100))
BEGIN
    IF EXISTS (SELECT 1 FROM Proyet.personas WHERE usuario = p_usuario AND contrasena = SHA2(p_contrasena, 256)) THEN
        SELECT 1 AS exito, persona, nombre, sucursal, es_superusuario
            FROM Proyet.personas WHERE usuario = p_usuario;
    ELSE
        SELECT 0 AS exito, 0 AS persona, '' AS nombre, 0 AS sucursal, FALSE AS es_superusuario;
    END IF;
END //

-- 6. The clients whose name contains the search, with their first address and phone.
CREATE PROCEDURE Proyet.Consulta_Clientes_Android(IN p_busqueda VARCHAR(100))
BEGIN
    SELECT c.cliente, c.nombre_cliente,
           COALESCE((SELECT CONCAT_WS(', ', d.direccion, d.colonia, d.localidad) FROM ERP_CIE.domicilios d
                     WHERE d.cliente = c.cliente ORDER BY d.domicilio LIMIT 1), '') AS direccion,
           COALESCE((SELECT t.numero_telefono FROM ERP_CIE.telefonos t
                     WHERE t.cliente = c.cliente ORDER BY t.telefono LIMIT 1), '') AS telefono
        FROM ERP_CIE.clientes c
        WHERE c.nombre_cliente LIKE CONCAT('%', p_busqueda, '%')
        ORDER BY c.nombre_cliente;
END //

-- 7. A client's contacts, addresses, phones and vehicles.
CREATE PROCEDURE Proyet.Consulta_Datos_Cliente_Android(IN p_cliente INT)
BEGIN
    SELECT contacto, nombre_contacto FROM ERP_CIE.contactos WHERE cliente = p_cliente ORDER BY contacto;
    SELECT domicilio, direccion, colonia, localidad FROM ERP_CIE.domicilios WHERE cliente = p_cliente ORDER BY domicilio;
    SELECT telefono, numero_telefono FROM ERP_CIE.telefonos WHERE cliente = p_cliente ORDER BY telefono;
    SELECT v.vehiculo, CONCAT_WS(' ', ma.nombre_marca, mo.nombre_modelo, v.anio, v.color, v.placas) AS datos_vehiculo
        FROM Proyet.vehiculos v
        LEFT JOIN Proyet.marcas ma ON ma.marca = v.marca
        LEFT JOIN Proyet.modelos mo ON mo.marca = v.marca AND mo.modelo = v.modelo
        WHERE v.cliente = p_cliente ORDER BY v.vehiculo;
END //

-- 8. The services whose code or name contains the search.
CREATE PROCEDURE Proyet.Consulta_Servicios_Android(IN p_busqueda VARCHAR(100))
BEGIN
    SELECT clave_articulo, articulo, nombre_articulo, precio, tasa_IVA, es_tasa_cero
        FROM Proyet.articulos
        WHERE articulo LIKE CONCAT('%', p_busqueda, '%') OR nombre_articulo LIKE CONCAT('%', p_busqueda, '%')
        ORDER BY articulo;
END //

-- 9. A new order, state Registrado, dated today.
CREATE PROCEDURE Proyet.Inserta_Orden_Android(IN p_usuario INT, IN p_sucursal INT, IN p_cliente INT, IN p_contacto INT,
    IN p_domicilio INT, IN p_telefono INT, IN p_vehiculo INT, IN p_jefe_taller INT, IN p_mecanico INT, IN p_es_urgente BOOLEAN)
BEGIN
    INSERT INTO Proyet.ordenes (usuario, sucursal, cliente, contacto, domicilio, telefono, vehiculo, jefe_taller,
        mecanico, es_urgente, estado_actual, fecha)
    VALUES (p_usuario, p_sucursal, p_cliente, p_contacto, p_domicilio, p_telefono, p_vehiculo, p_jefe_taller,
        p_mecanico, p_es_urgente, 'Registrado', CURDATE());
    SELECT 1 AS exito, LAST_INSERT_ID() AS orden;
END //

-- 10. One line of an order, state Registrado.
CREATE PROCEDURE Proyet.Inserta_Detalle_Orden_Android(IN p_orden INT, IN p_clave_articulo INT, IN p_cantidad INT,
    IN p_precio DECIMAL(12,2), IN p_precio_encontrado DECIMAL(12,2), IN p_tasa_IVA DECIMAL(6,4), IN p_IVA DECIMAL(12,2),
    IN p_total DECIMAL(12,2), IN p_mecanico INT)
BEGIN
    INSERT INTO Proyet.detalle_orden (orden, clave_articulo, cantidad, precio, precio_encontrado, tasa_IVA, IVA, total,
        mecanico, estado_actual)
    VALUES (p_orden, p_clave_articulo, p_cantidad, p_precio, p_precio_encontrado, p_tasa_IVA, p_IVA, p_total,
        p_mecanico, 'Registrado');
    SELECT 1 AS exito;
END //

-- 11. One photo of an order, as Base64 text.
CREATE PROCEDURE Proyet.Inserta_Foto_Orden_Android(IN p_orden INT, IN p_foto LONGTEXT)
BEGIN
    INSERT INTO Proyet.fotos_orden (orden, foto_base64) VALUES (p_orden, p_foto);
    SELECT 1 AS exito;
END //

DELIMITER ;
