/*
 * Stand-in for the jTDS JDBC driver (net.sourceforge.jtds.jdbc.Driver), since no SQL Server runs
 * on Debian. It accepts jdbc:jtds:sqlserver://host:port;databaseName=..;user=..;password=.. and
 * hands the connection on to MariaDB at the same host:port, where stubs/sql/proyet.sql holds the
 * tables and procedures. Each "EXECUTE <db>.dbo.<proc> ?, ?" becomes "CALL <db>.<proc>(?, ?)";
 * nothing else is rewritten. On a device the real jTDS jar takes this class's place.
 */
package net.sourceforge.jtds.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {

    private static final String PREFIX = "jdbc:jtds:sqlserver://";
    private static final Pattern EXECUTE =
            Pattern.compile("^\\s*EXECUTE\\s+(\\w+)\\.dbo\\.(\\w+)\\s*(.*?)\\s*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(";");
        Map<String, String> settings = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            settings.put(pair[0].toLowerCase(), pair.length > 1 ? pair[1] : "");
        }
        // Only user and password in the URL are used and the info properties are ignored, unlike
        // jTDS, which also takes them from there, as DriverManager.getConnection(url, user,
        // password) passes them.
        Properties login = new Properties();
        login.setProperty("user", settings.getOrDefault("user", ""));
        login.setProperty("password", settings.getOrDefault("password", ""));
        login.setProperty("connectTimeout", "5000");
        Connection mariaDB = new org.mariadb.jdbc.Driver()
                .connect("jdbc:mariadb://" + parts[0] + "/" + settings.getOrDefault("databasename", ""), login);
        return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("prepare") && args != null && args[0] instanceof String) {
                        args[0] = rewrite((String) args[0]);
                    }
                    try {
                        return method.invoke(mariaDB, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /** "EXECUTE Proyet.dbo.P ?, ?" gives "CALL Proyet.P(?, ?)"; other SQL is left as it is. */
    static String rewrite(String sql) {
        Matcher matcher = EXECUTE.matcher(sql);
        return matcher.matches() ? "CALL " + matcher.group(1) + "." + matcher.group(2) + "(" + matcher.group(3) + ")" : sql;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // Returns no property descriptions, unlike jTDS, which lists the properties it supports.
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 3;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
