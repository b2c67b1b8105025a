/*
 * Reads team data from the database. Each call takes its own connection from getConnection and
 * closes it with try-with-resources. Each public method runs one query and maps the rows into
 * Team, TeamHistoryItem or DriverStatistic objects, or into plain maps keyed by fixed strings.
 * Team totals go through the private getStatistic query, which takes a where fragment plus a
 * season and a sprint flag. No state is kept between calls, so the methods can be called in any
 * order.
 */
package f1.db;

import f1.entity.DriverStatistic;
import f1.entity.Team;
import f1.entity.TeamHistoryItem;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Every query method rethrows an SQLException unchecked, so a failure is not taken for no data.
 */
@Repository
public class TeamDao extends BaseDao {
  public TeamDao(Database db) {
    super(db);
  }

  /**
   * Returns every row of team in the order the database yields them, which the SQL leaves
   * unspecified; an empty table gives an empty list.
   */
  public ArrayList<Team> getAllTeams() {
    var teams = new ArrayList<Team>();
    try (var con = getConnection();
        var stmt = con.createStatement();
        var rs = stmt.executeQuery("SELECT * FROM team")) {
      while (rs.next()) {
        int id = rs.getInt("id");
        String name = rs.getString("name");
        String country = rs.getString("country");
        String engineSupplier = rs.getString("engine_supplier");
        int setupYear = rs.getInt("setup_time");

        // setup_time holds only a year, so it becomes 1 January of that year: 1950 gives
        // 1950-01-01. A NULL column reads as 0 through getInt and gives year 0.
        Date setupTime = Date.valueOf(LocalDate.of(setupYear, 1, 1));
        teams.add(new Team(id, name, country, engineSupplier, setupTime));
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return teams;
  }

  /**
   * Returns a map with keys "score" and "ranking" from the first matching standings row, or an
   * empty map when the team has no row for that season, so callers must check for missing keys
   * rather than expect zeros.
   */
  public Map<String, Integer> getTeamStanding(int teamId, int season) {
    Map<String, Integer> result = new HashMap<>();
    String sql = "SELECT total_score, ranking FROM season_team_standings WHERE season = ? AND team_id = ?";

    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      // The placeholders take season first and team id second, the reverse of this method's
      // parameter order.
      stmt.setInt(1, season);
      stmt.setInt(2, teamId);

      var rs = stmt.executeQuery();
      if (rs.next()) {
        result.put("score", rs.getInt("total_score"));
        result.put("ranking", rs.getInt("ranking"));
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return result;
  }

  /**
   * Builds up to five maps with keys team_name, total_score and ranking, best ranking first; a
   * season with fewer rows gives fewer maps, and an unknown season gives an empty list.
   */
  public List<Map<String, Object>> getSeasonTop5TeamStandings(int season) {
    List<Map<String, Object>> result = new ArrayList<>();
    String sql =
        "SELECT t.name, s.total_score, s.ranking " +
        "FROM season_team_standings s " +
        "JOIN team t ON s.team_id = t.id " +
        "WHERE s.season = ? " +
        "ORDER BY s.ranking ASC " +
        "LIMIT 5";

    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      stmt.setInt(1, season);
      var rs = stmt.executeQuery();
      while (rs.next()) {
        Map<String, Object> item = new HashMap<>();
        item.put("team_name", rs.getString("name"));
        item.put("total_score", rs.getInt("total_score"));
        item.put("ranking", rs.getInt("ranking"));
        result.add(item);
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return result;
  }

  /**
   * The fragment names the race_result alias rr and holds one placeholder, filled with teamId.
   * Every result row of the team counts, so a count such as medal can exceed the number of prix.
   */
  public DriverStatistic getTeamStatistic(int teamId, int season, boolean isSprint) {
    return getStatistic("rr.team_id = ?", teamId, season, isSprint);
  }

  /**
   * whereClause is pasted into the SQL text, so it must use the alias rr and hold exactly one
   * placeholder; the bind indexes below assume one value between the inner and outer filters.
   */
  private DriverStatistic getStatistic(String whereClause, int id, int season, boolean isSprint) {
    DriverStatistic statistic = null;
    // The derived table finds each prix's smallest valid fastest_time for the same season and
    // sprint flag, and NATURAL JOIN matches on shared column names (prix_id here), so rows of a
    // prix with no valid time drop out of every count. Each SUM over a comparison counts the rows
    // where it holds, and a tie for fastest counts every tied row. For example, two drivers in
    // three prix with two wins give total_cnt 3 and gold 2.
    String sql =
        """
        SELECT
            COUNT(DISTINCT prix_id) AS total_cnt,
            SUM(score) AS score_sum,
            SUM(end_position <= 3) AS medal,
            SUM(end_position = 1) AS gold,
            SUM(start_position = 1) AS pole,
            SUM(end_position <= 10) AS top_ten,
            SUM(finish_time IN ('DNF', 'DNS', 'DSQ')) AS unfinished,
            SUM(fastest_time = fastest.fastest) AS fastest_lap
        FROM
            race_result rr
        NATURAL JOIN (
            SELECT
                rr.prix_id ,
                MIN(rr.fastest_time) AS fastest
            FROM
                race_result rr
            WHERE
                rr.fastest_time NOT IN ('DNF', 'DNS', 'DSQ')
                AND rr.is_sprint = ?
                AND rr.prix_id IN (SELECT id FROM prix WHERE season = ?)
            GROUP BY
                rr.prix_id) fastest
        WHERE
            %s
            AND rr.is_sprint = ?
            AND rr.prix_id IN (SELECT id FROM prix WHERE season = ?)
        """
            .formatted(whereClause);

    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      // Indexes 1 and 2 fill the inner subquery, 3 fills the inserted fragment, and 4 and 5 fill
      // the outer filters, in the order they appear in the SQL text.
      stmt.setBoolean(1, isSprint);
      stmt.setInt(2, season);
      stmt.setInt(3, id);
      stmt.setBoolean(4, isSprint);
      stmt.setInt(5, season);

      var rs = stmt.executeQuery();
      // An aggregate with no GROUP BY yields one row even when nothing matches; the SUMs are then
      // NULL and getInt reads them as 0, so a team with no results gets an all-zero statistic
      // rather than null.
      if (rs.next()) {
        int totalCnt = rs.getInt("total_cnt");
        int scoreSum = rs.getInt("score_sum");
        int medal = rs.getInt("medal");
        int gold = rs.getInt("gold");
        int pole = rs.getInt("pole");
        int topTen = rs.getInt("top_ten");
        int unfinished = rs.getInt("unfinished");
        int fastestLap = rs.getInt("fastest_lap");

        statistic =
            new DriverStatistic(
                totalCnt, scoreSum, medal, gold, pole, topTen, unfinished, fastestLap);
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return statistic;
  }

  /**
   * Gives one item per prix in which the team has prix_result rows, summing the team's score over
   * those rows, ordered by round; grouping by prix_id keeps two prix with the same name apart, and
   * prix without team rows are absent rather than zero.
   */
  public ArrayList<TeamHistoryItem> getTeamHistory(int teamId, int season) {
    ArrayList<TeamHistoryItem> history = new ArrayList<>();
    String sql = "SELECT prix_name, SUM(score) as total_score FROM prix_result " +
                 "WHERE team_id = ? AND season = ? " +
                 "GROUP BY prix_id, prix_name, round ORDER BY round";
    
    try (var con = getConnection(); var stmt = con.prepareStatement(sql)) {
      stmt.setInt(1, teamId);
      stmt.setInt(2, season);
      var rs = stmt.executeQuery();
      while (rs.next()) {
        history.add(new TeamHistoryItem(
            rs.getString("prix_name"),
            rs.getInt("total_score")
        ));
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
    return history;
  }
}
