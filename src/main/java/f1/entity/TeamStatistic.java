package f1.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A team's season: race and sprint totals, its drivers, and its rank and score (0 and 0 when it
 * has no standing).
 */
public class TeamStatistic {
  /**
   * Reuses DriverStatistic to hold the team's race (formal) and sprint counters.
   */
  private DriverStatistic formal;
  private DriverStatistic sprint;
  private List<String> drivers;
  /**
   * Rank and totalScore come from the season standings. A team without a standing gets 0 and 0
   * rather than null, as team 3's test shows.
   */
  private int rank;
  @JsonProperty("total_score")
  private int totalScore;

  public TeamStatistic(DriverStatistic formal, DriverStatistic sprint, List<String> drivers,
                       int rank, int totalScore) {
    this.formal = formal;
    this.sprint = sprint;
    this.drivers = drivers;
    this.rank = rank;
    this.totalScore = totalScore;
  }

  public DriverStatistic getFormal() { return formal; }
  public DriverStatistic getSprint() { return sprint; }
  public List<String> getDrivers() { return drivers; }
  public int getRank() { return rank; }
  public int getTotalScore() { return totalScore; }
}
