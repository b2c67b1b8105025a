/*
 * Immutable team record for JSON output, with engineSupplier and setupTime renamed to
 * engine_supplier and setup_time.
 */
package f1.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.sql.Date;

/**
 * A team; setupTime is January 1 of the year the team was set up.
 */
public class Team {
  private int id;
  private String name;
  private String country;
  @JsonProperty("engine_supplier")
  private String engineSupplier;
  /**
   * The tests read this value as 1950-01-01 for a team set up in 1950.
   */
  @JsonProperty("setup_time")
  private Date setupTime;

  public Team(int id, String name, String country, String engineSupplier, Date setupTime) {
    this.id = id;
    this.name = name;
    this.country = country;
    this.engineSupplier = engineSupplier;
    this.setupTime = setupTime;
  }

  public int getId() { return id; }
  public String getName() { return name; }
  public String getCountry() { return country; }
  public String getEngineSupplier() { return engineSupplier; }
  public Date getSetupTime() { return setupTime; }
}
