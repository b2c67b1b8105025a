/*
 * Reads and writes the comment board with plain JDBC: each method takes a connection from the
 * inherited getConnection, runs one prepared statement and closes both through try-with-resources.
 * Comments have two levels: a root has a null root_id, and a reply carries the id of its root plus
 * response_id, the comment it answers. Root lists and single lookups share COMMENT_SQL and
 * toComment, which include the reply count; getChildComments instead joins the answered comment
 * and its author.
 */
package f1.db;

import f1.entity.CommentItem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The comment board. Like the other DAOs, the reading methods rethrow an SQLException unchecked;
 * addComment and deleteComment print it and answer false.
 */
@Repository
public class UserDao extends BaseDao {
  // A comment with its author and the number of comments whose root it is
  private static final String COMMENT_SQL =
      "SELECT c.id, c.user_id, u.username, c.response_id, c.root_id, c.content, " +
      "(SELECT COUNT(*) FROM comment r WHERE r.root_id = c.id) AS reply_count " +
      "FROM comment c JOIN user u ON u.id = c.user_id ";

  public UserDao(Database db) {
    super(db);
  }

  /** Top-level comments, newest first. */
  public List<CommentItem> getRootComments(int limit, int offset) {
    List<CommentItem> comments = new ArrayList<>();
    // LIMIT and OFFSET page the roots by descending id; with roots 3 and 1, limit 1 and offset 1
    // yield only comment 1.
    String sql = COMMENT_SQL + "WHERE c.root_id IS NULL ORDER BY c.id DESC LIMIT ? OFFSET ?";
    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      stmt.setInt(1, limit);
      stmt.setInt(2, offset);
      var rs = stmt.executeQuery();
      while (rs.next()) {
        comments.add(toComment(rs));
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return comments;
  }

  public CommentItem getCommentById(int id) {
    // Matches a root or a reply alike; when no row comes back, the method falls through to return
    // null.
    try (var con = getConnection(); var stmt = con.prepareStatement(COMMENT_SQL + "WHERE c.id = ?")) {
      stmt.setInt(1, id);
      var rs = stmt.executeQuery();
      if (rs.next()) {
        return toComment(rs);
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return null;
  }

  /** The replies under rootId, oldest first, each with the user it answers. */
  public List<CommentItem> getChildComments(int rootId) {
    List<CommentItem> comments = new ArrayList<>();
    // The LEFT JOINs keep a reply whose response_id is null or matches no comment; its
    // reply_to_user_id and reply_to_username then come back null.
    String sql =
        "SELECT c.id, c.user_id, u.username, c.response_id, c.root_id, c.content, " +
        "r.user_id AS reply_to_user_id, ru.username AS reply_to_username " +
        "FROM comment c JOIN user u ON u.id = c.user_id " +
        "LEFT JOIN comment r ON r.id = c.response_id " +
        "LEFT JOIN user ru ON ru.id = r.user_id " +
        "WHERE c.root_id = ? ORDER BY c.id";
    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      stmt.setInt(1, rootId);
      var rs = stmt.executeQuery();
      while (rs.next()) {
        // getObject with Integer.class gives null for SQL NULL, where getInt would give 0, so a
        // missing response, root or answered user stays distinguishable.
        comments.add(new CommentItem(
            rs.getInt("id"),
            rs.getInt("user_id"),
            rs.getString("username"),
            rs.getObject("response_id", Integer.class),
            rs.getObject("root_id", Integer.class),
            rs.getString("content"),
            rs.getObject("reply_to_user_id", Integer.class),
            rs.getString("reply_to_username")));
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return comments;
  }

  /** The id of the user signed in as username, or 0 when there is none. */
  public int getUserId(String username) {
    try (var con = getConnection(); var stmt = con.prepareStatement("SELECT id FROM user WHERE username = ?")) {
      stmt.setString(1, username);
      var rs = stmt.executeQuery();
      if (rs.next()) {
        return rs.getInt("id");
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    // An unknown username gives 0 rather than an exception.
    return 0;
  }

  public boolean addComment(int userId, Integer responseId, Integer rootId, String content) {
    String sql = "INSERT INTO comment (user_id, response_id, root_id, content) VALUES (?, ?, ?, ?)";
    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      stmt.setInt(1, userId);
      // setObject with Types.INTEGER writes SQL NULL for a null responseId or rootId, which setInt
      // cannot; a root comment is inserted with both null.
      stmt.setObject(2, responseId, Types.INTEGER);
      stmt.setObject(3, rootId, Types.INTEGER);
      stmt.setString(4, content);
      // True only when exactly one row went in; an SQLException is printed below and becomes
      // false.
      return stmt.executeUpdate() == 1;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /** Deleting a top-level comment deletes its replies too (ON DELETE CASCADE in the schema). */
  public boolean deleteComment(int id) {
    try (var con = getConnection(); var stmt = con.prepareStatement("DELETE FROM comment WHERE id = ?")) {
      stmt.setInt(1, id);
      // executeUpdate counts the rows this statement deletes, so an unknown id gives 0 and false.
      return stmt.executeUpdate() > 0;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Only rows from COMMENT_SQL have the reply_count column, so getChildComments rows cannot be
   * mapped here.
   */
  private CommentItem toComment(ResultSet rs) throws SQLException {
    return new CommentItem(
        rs.getInt("id"),
        rs.getInt("user_id"),
        rs.getString("username"),
        rs.getObject("response_id", Integer.class),
        rs.getObject("root_id", Integer.class),
        rs.getString("content"),
        rs.getInt("reply_count"));
  }
}
