package f1.entity;

import java.sql.Date;

/**
 * A driver as stored in the driver table; SeasonDriver adds the per-season data.
 */
public class Driver {
  private int id;
  private String name;
  private String country;
  /**
   * Holds a date only; the drivers test expects it serialized in the form 1997-09-30.
   */
  private Date birthday;

  public Driver(int id, String name, String country, Date birthday) {
    this.id = id;
    this.name = name;
    this.country = country;
    this.birthday = birthday;
  }

  public int getId() { return id; }
  public String getName() { return name; }
  public String getCountry() { return country; }
  public Date getBirthday() { return birthday; }
}
