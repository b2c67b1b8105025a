package f1.db;

import java.sql.Connection;
import java.sql.SQLException;
import javax.sql.DataSource;
import org.springframework.stereotype.Component;

/**
 * Hands out connections from Spring's pooled DataSource; closing one returns it to the pool.
 */
@Component
public class Database {
  private final DataSource dataSource;

  public Database(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  /**
   * Callers must close the connection, as the DAO's try-with-resources does, or the pool runs dry.
   */
  public Connection getConnection() throws SQLException {
    return dataSource.getConnection();
  }
}
