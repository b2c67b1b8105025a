/*
 * Serves race-weekend data through JDBC in the same style as DriverDao, with one connection and
 * one prepared statement per call. It covers main or sprint race classifications, qualifying times
 * pivoted into Q1 to Q3 columns, and a season calendar joined with circuit details. Each method
 * returns a list in query order, which may be empty, and wraps any SQLException in a
 * RuntimeException.
 */
package f1.db;

import f1.entity.QualifyingResultItem;
import f1.entity.RaceResultItem;
import f1.entity.SeasonScheduleItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public class RaceDao extends BaseDao {

    public RaceDao(Database db) {
        super(db);
    }

    public ArrayList<RaceResultItem> getRaceResults(int prixId, boolean isSprint) {
        ArrayList<RaceResultItem> results = new ArrayList<>();
        // Rows are sorted by pos. finish_time is read as text, so non-time entries such as DNF
        // pass through unchanged.
        String sql = "SELECT pos, car_num, driver_name, team_name, finish_time, score " +
                    "FROM prix_result " +
                    "WHERE prix_id = ? AND is_sprint = ? " +
                    "ORDER BY pos";
        
        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(sql)) {
            
            stmt.setInt(1, prixId);
            // The flag selects the sprint classification or the main race for the same prix id.
            stmt.setBoolean(2, isSprint);
            
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                results.add(new RaceResultItem(
                    rs.getInt("pos"),
                    rs.getInt("car_num"),
                    rs.getString("driver_name"),
                    rs.getString("team_name"),
                    rs.getString("finish_time"),
                    rs.getInt("score")
                ));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    public ArrayList<QualifyingResultItem> getQualifyingResults(int prixId, boolean isSprint) {
        ArrayList<QualifyingResultItem> results = new ArrayList<>();
        // A driver has one qualifying_result row per section reached. Grouping by driver with
        // MAX(CASE ...) folds those rows into one row with q1_time, q2_time and q3_time. A section
        // the driver never reached has no row, so its column is NULL and getString returns null.
        // For example, a driver out after Q1 has null q2 and q3 times. The sd.season = p.season
        // condition takes car number, name and team from the prix's own season.
        String sql =
            """
            SELECT
                qr.position,
                sd.car_num,
                sd.name,
                sd.team,
                MAX(CASE WHEN section = 1 THEN fastest_time END) AS q1_time,
                MAX(CASE WHEN section = 2 THEN fastest_time END) AS q2_time,
                MAX(CASE WHEN section = 3 THEN fastest_time END) AS q3_time
            FROM
                qualifying_result qr
            JOIN
                prix p ON qr.prix_id = p.id
            JOIN
                season_driver sd ON qr.driver_id = sd.id AND sd.season = p.season
            WHERE
                qr.prix_id = ?
                AND qr.is_sprint = ?
            GROUP BY
                qr.driver_id, qr.position, sd.car_num, sd.name, sd.team
            ORDER BY
                qr.position
            """;
        
        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement(sql)) {
            
            stmt.setInt(1, prixId);
            stmt.setBoolean(2, isSprint);
            
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                results.add(new QualifyingResultItem(
                    rs.getInt("position"),
                    rs.getInt("car_num"),
                    rs.getString("name"),
                    rs.getString("team"),
                    rs.getString("q1_time"),
                    rs.getString("q2_time"),
                    rs.getString("q3_time")
                ));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    public ArrayList<SeasonScheduleItem> getSeasonSchedule(int season) {
    ArrayList<SeasonScheduleItem> schedule = new ArrayList<>();
    // The inner join to circuit keeps only prix that have a matching circuit row. Rows come back
    // in round order, and have_sprint is passed through as a boolean.
    String sql = 
        """
        SELECT
            p.id,
            p.round,
            p.name,
            p.have_sprint,
            p.circuit_id,
            c.country,
            c.location
        FROM
            prix p
        JOIN circuit c ON c.id = p.circuit_id
        WHERE
            p.season = ?
        ORDER BY
            p.round
        """;

    try (Connection con = getConnection();
            PreparedStatement stmt = con.prepareStatement(sql)) {

        // The season is the only placeholder and filters prix before the join result is ordered.
        stmt.setInt(1, season);
        ResultSet rs = stmt.executeQuery();

        while (rs.next()) {
            schedule.add(new SeasonScheduleItem(
                    rs.getInt("id"),
                    rs.getInt("round"),
                    rs.getString("name"),
                    rs.getBoolean("have_sprint"),
                    rs.getInt("circuit_id"),
                    rs.getString("country"),
                    rs.getString("location")
            ));
        }

    } catch (SQLException e) {
        throw new RuntimeException(e);
    }

    return schedule;
    }

}
