/*
 * Holds one car's result line for JSON output; the @JsonProperty names give snake_case keys such
 * as car_num and finish_time, while position and score keep their field names.
 */
package f1.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One car's line in a race or sprint result; finishTime is a time, a gap or DNF, DNS, DSQ.
 */
public class RaceResultItem {
  private int position;
  @JsonProperty("car_num")
  private int carNum;
  @JsonProperty("driver_name")
  private String driverName;
  @JsonProperty("team_name")
  private String teamName;
  @JsonProperty("finish_time")
  private String finishTime;
  /**
   * Points earned in this session; the tests expect 8 for the sprint winner.
   */
  private int score;

  public RaceResultItem(int position, int carNum, String driverName, String teamName,
                        String finishTime, int score) {
    this.position = position;
    this.carNum = carNum;
    this.driverName = driverName;
    this.teamName = teamName;
    this.finishTime = finishTime;
    this.score = score;
  }

  public int getPosition() { return position; }
  public int getCarNum() { return carNum; }
  public String getDriverName() { return driverName; }
  public String getTeamName() { return teamName; }
  public String getFinishTime() { return finishTime; }
  public int getScore() { return score; }
}
