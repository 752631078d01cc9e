package lib.base.feature.db;

/**
 * The app's database, as App.initDatabase configures it. Its tables and migrations are registered by
 * AppDatabase_Database.
 */
public class AppDatabase {

    /**
     * The database is opened under this name, so changing it opens a different database.
     */
    public static final String NAME = "AppDatabase";

    /**
     * One past the version of the last migration in AppDatabase_Database.
     */
    public static final int VERSION = 7;
}
