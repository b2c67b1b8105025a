/*
 * Base for the DAOs: it holds the shared Database and opens a fresh connection whenever a subclass
 * asks.
 */
package f1.db;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class BaseDao {
    protected Database db;

    public BaseDao(Database db) {
        this.db = db;
    }

    /**
     * 获取数据库连接的工具方法
     */
    protected Connection getConnection() throws SQLException {
        return db.getConnection();
    }
}
