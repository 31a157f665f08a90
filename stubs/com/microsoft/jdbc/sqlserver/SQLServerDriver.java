/*
 * Stand-in for the old Microsoft SQL Server 2000 JDBC driver class that ThoJaMSSQL loads, which no
 * package registry serves. It registers itself with DriverManager, accepts the old URL form
 * jdbc:microsoft:sqlserver://host:port;Databasename=db and hands the connection on to the served
 * mssql-jdbc driver under that driver's form jdbc:sqlserver://host:port;Databasename=db.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {
    private static final String OLD_PREFIX = "jdbc:microsoft:sqlserver:";
    private static final String NEW_PREFIX = "jdbc:sqlserver:";

    private final Driver target = new com.microsoft.sqlserver.jdbc.SQLServerDriver();

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String toTargetUrl(String url) {
        return NEW_PREFIX + url.substring(OLD_PREFIX.length());
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(OLD_PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        return target.connect(toTargetUrl(url), info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return target.getPropertyInfo(acceptsURL(url) ? toTargetUrl(url) : url, info);
    }

    public int getMajorVersion() {
        return target.getMajorVersion();
    }

    public int getMinorVersion() {
        return target.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return target.jdbcCompliant();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return target.getParentLogger();
    }
}
