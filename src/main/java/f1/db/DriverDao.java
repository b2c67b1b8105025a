/*
 * Reads driver data with plain JDBC. Each public method opens its own connection, runs one query,
 * maps every row into an entity or a map, and lets try-with-resources close everything.
 * Season-scoped queries bind the season as a parameter. getDriverStatistic instead hands a driver
 * filter to a private aggregate query that splices that filter into the SQL text. Any SQLException
 * is rethrown unchecked, so callers receive either a complete list, which is empty when no rows
 * match, or an exception.
 */
package f1.db;

import f1.entity.Driver;
import f1.entity.DriverHistoryItem;
import f1.entity.DriverStatistic;
import f1.entity.SeasonDriver;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class DriverDao extends BaseDao {

    public DriverDao(Database db) {
        super(db);
    }

    public ArrayList<Driver> getAllDrivers() {
        ArrayList<Driver> drivers = new ArrayList<>();
        // A plain Statement is enough because this query takes no parameters. SELECT * requires
        // the driver table to have the id, name, country and birthday columns read below.
        try (Connection con = getConnection();
             Statement stmt = con.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT * FROM driver")) {
            
            while (rs.next()) {
                int id = rs.getInt("id");
                String name = rs.getString("name");
                String country = rs.getString("country");
                Date birthday = rs.getDate("birthday");
                drivers.add(new Driver(id, name, country, birthday));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return drivers;
    }

    public ArrayList<SeasonDriver> getDriversBySeason(int season) {
        ArrayList<SeasonDriver> seasonDrivers = new ArrayList<>();
        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(
                 "SELECT * FROM season_driver WHERE season = ? ORDER BY team, car_num")) {
            
            stmt.setInt(1, season);
            // The ResultSet is not named in the try header, but JDBC closes it when its statement
            // closes.
            ResultSet rs = stmt.executeQuery();
            
            while (rs.next()) {
                int id = rs.getInt("id");
                String name = rs.getString("name");
                String team = rs.getString("team");
                String country = rs.getString("country");
                Date birthday = rs.getDate("birthday");
                int carNum = rs.getInt("car_num");
                int seasonVal = rs.getInt("season");
                
                seasonDrivers.add(new SeasonDriver(id, name, team, country, birthday, carNum, seasonVal));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return seasonDrivers;
    }

    public List<Map<String, Object>> getSeasonTop5DriverStandings(int season) {
        List<Map<String, Object>> result = new ArrayList<>();
        // The inner query sums race_result scores per driver over the season's prix and ranks the
        // sums with RANK(), so scores of 100, 90, 90 and 80 rank 1, 2, 2 and 4. The inner join to
        // season_driver for the same season supplies name and team, so drivers with no race_result
        // rows never appear.
        String sql = "SELECT sd.name, sd.team, standings.total_score, standings.ranking " +
                    "FROM season_driver sd " +
                    "JOIN ( " +
                    "    SELECT rr.driver_id, SUM(rr.score) AS total_score, " +
                    "           RANK() OVER (ORDER BY SUM(rr.score) DESC) AS ranking " +
                    "    FROM race_result rr " +
                    "    JOIN prix p ON rr.prix_id = p.id " +
                    "    WHERE p.season = ? " +
                    "    GROUP BY rr.driver_id " +
                    ") standings ON sd.id = standings.driver_id " +
                    "WHERE sd.season = ? " +
                    "ORDER BY standings.ranking ASC " +
                    "LIMIT 5";

        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(sql)) {
            
            // Both placeholders take the same season. The first filters prix inside the subquery
            // and the second filters season_driver in the outer query.
            stmt.setInt(1, season);
            stmt.setInt(2, season);
            
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                Map<String, Object> item = new HashMap<>();
                item.put("driver_name", rs.getString("name"));
                item.put("team_name", rs.getString("team"));
                item.put("total_score", rs.getInt("total_score"));
                item.put("ranking", rs.getInt("ranking"));
                result.add(item);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public ArrayList<String> getDriverNamesByTeamAndSeason(int teamId, int season) {
        ArrayList<String> names = new ArrayList<>();
        String sql = "SELECT d.name FROM driver d " +
                    "JOIN contract c ON d.id = c.driver_id " +
                    "WHERE c.season = ? AND c.team_id = ?";
                    
        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(sql)) {
            
            // The season is bound first and the team id second, matching the placeholder order in
            // the WHERE clause.
            stmt.setInt(1, season);
            stmt.setInt(2, teamId);
            
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                names.add(rs.getString("name"));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return names;
    }

    public DriverStatistic getDriverStatistic(int driverId, int season, boolean isSprint) {
        // The clause is the only driver-specific part of the query. It must hold exactly one
        // placeholder, which getStatistic binds as parameter 3.
        return getStatistic("rr.driver_id = ?", driverId, season, isSprint);
    }

    private DriverStatistic getStatistic(String whereClause, int id, int season, boolean isSprint) {
        DriverStatistic statistic = null;
        // The subquery finds, for each prix of the season, the lowest fastest_time among sessions
        // of the chosen type, leaving out DNF, DNS and DSQ. NATURAL JOIN attaches that minimum to
        // each result row through their shared prix_id column. Each SUM over a comparison counts
        // the rows where it holds, since a true comparison adds 1. A driver earns fastest_lap in a
        // prix when their time equals that prix's minimum. total_cnt counts distinct prix, not
        // rows.
        String sql = """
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
            """.formatted(whereClause);

        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(sql)) {
            
            // Bind order follows the text: the subquery's sprint flag and season, then the id
            // inside whereClause, then the outer sprint flag and season. Reordering the SQL's
            // placeholders means renumbering these calls.
            stmt.setBoolean(1, isSprint);
            stmt.setInt(2, season);
            stmt.setInt(3, id);
            stmt.setBoolean(4, isSprint);
            stmt.setInt(5, season);
            
            ResultSet rs = stmt.executeQuery();
            // An aggregate query without GROUP BY returns one row even when nothing matches, and
            // getInt reads a NULL sum as 0. statistic therefore stays null only if no row comes
            // back at all.
            if (rs.next()) {
                int totalCnt = rs.getInt("total_cnt");
                int scoreSum = rs.getInt("score_sum");
                int medal = rs.getInt("medal");
                int gold = rs.getInt("gold");
                int pole = rs.getInt("pole");
                int topTen = rs.getInt("top_ten");
                int unfinished = rs.getInt("unfinished");
                int fastestLap = rs.getInt("fastest_lap");
                statistic = new DriverStatistic(totalCnt, scoreSum, medal, gold, pole, topTen, unfinished, fastestLap);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return statistic;
    }

    public ArrayList<DriverHistoryItem> getDriverHistory(int driverId, int season) {
        ArrayList<DriverHistoryItem> history = new ArrayList<>();
        // Ordering by round and then is_sprint lists rounds in calendar order, and within a round
        // the non-sprint row comes before the sprint row.
        String sql = "SELECT prix_name, team_name, pos, score, is_sprint " +
                    "FROM prix_result " +
                    "WHERE driver_id = ? AND season = ? " +
                    "ORDER BY round, is_sprint";
                    
        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(sql)) {
            
            stmt.setInt(1, driverId);
            stmt.setInt(2, season);
            
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                history.add(new DriverHistoryItem(
                    rs.getString("prix_name"),
                    rs.getString("team_name"),
                    rs.getInt("pos"),
                    rs.getInt("score"),
                    rs.getBoolean("is_sprint")
                ));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return history;
    }
}
