package f1.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Snake_case names in the JSON come from the annotations, so renaming a field does not change the
 * output.
 */
public class DriverHistoryItem {
  @JsonProperty("prix_name")
  private String prixName;

  @JsonProperty("team_name")
  private String teamName;

  private int position;

  private int score;

  @JsonProperty("is_sprint")
  private boolean isSprint;

  public DriverHistoryItem(String prixName, String teamName, int position, int score, boolean isSprint) {
    this.prixName = prixName;
    this.teamName = teamName;
    this.position = position;
    this.score = score;
    this.isSprint = isSprint;
  }

  public String getPrixName() {
    return prixName;
  }

  public String getTeamName() {
    return teamName;
  }

  public int getPosition() {
    return position;
  }

  public int getScore() {
    return score;
  }

  /**
   * Without the annotation a getter named isSprint would be exposed as "sprint" beside the field's
   * "is_sprint"; annotated, the two stay one property, "is_sprint".
   */
  @JsonProperty("is_sprint")
  public boolean isSprint() {
    return isSprint;
  }
}
