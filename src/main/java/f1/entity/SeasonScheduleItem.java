/*
 * Immutable holder for one round of a season schedule, sent as JSON with have_sprint and
 * circuit_id in snake_case and the other fields under their own names.
 */
package f1.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One round of a season with its circuit's country and location.
 */
public class SeasonScheduleItem {
  private int id;
  private int round;
  private String name;
  /**
   * The getter is isHaveSprint, but Jackson links it to this annotated field, so the key is
   * have_sprint, as the tests read it.
   */
  @JsonProperty("have_sprint")
  private boolean haveSprint;
  @JsonProperty("circuit_id")
  private int circuitId;
  private String country;
  private String location;

  public SeasonScheduleItem(int id, int round, String name, boolean haveSprint, int circuitId,
                            String country, String location) {
    this.id = id;
    this.round = round;
    this.name = name;
    this.haveSprint = haveSprint;
    this.circuitId = circuitId;
    this.country = country;
    this.location = location;
  }

  public int getId() { return id; }
  public int getRound() { return round; }
  public String getName() { return name; }
  public boolean isHaveSprint() { return haveSprint; }
  public int getCircuitId() { return circuitId; }
  public String getCountry() { return country; }
  public String getLocation() { return location; }
}
