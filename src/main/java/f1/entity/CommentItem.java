/*
 * Holds one comment for JSON output, with snake_case property names. It has no setters, so its
 * fields stay as the constructors set them.
 */
package f1.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops only null references, so an unset boxed Integer or String field is left out of
 * the output. id, userId and replyCount are always written, and replyCount is written as 0 from
 * the second constructor.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommentItem {
  private int id;
  /**
   * The getter getUserId implies the name userId, which matches this field, so Jackson merges them
   * into one property renamed user_id; each renamed field here pairs with its getter the same way.
   */
  @JsonProperty("user_id")
  private int userId;
  private String username;
  @JsonProperty("response_id")
  private Integer responseId;
  @JsonProperty("root_id")
  private Integer rootId;
  private String content;
  @JsonProperty("reply_count")
  private int replyCount;
  @JsonProperty("reply_to_user_id")
  private Integer replyToUserId;
  @JsonProperty("reply_to_username")
  private String replyToUsername;

  /**
   * Leaves replyToUserId and replyToUsername null, so both are omitted from the JSON.
   */
  public CommentItem(int id, int userId, String username, Integer responseId, Integer rootId,
                     String content, int replyCount) {
    this.id = id;
    this.userId = userId;
    this.username = username;
    this.responseId = responseId;
    this.rootId = rootId;
    this.content = content;
    this.replyCount = replyCount;
  }

  // Carries the replied-to user instead of a reply count
  public CommentItem(int id, int userId, String username, Integer responseId, Integer rootId,
      String content, Integer replyToUserId, String replyToUsername) {
    this.id = id;
    this.userId = userId;
    this.username = username;
    this.responseId = responseId;
    this.rootId = rootId;
    this.content = content;
    this.replyToUserId = replyToUserId;
    this.replyToUsername = replyToUsername;
  }

  public int getId() {
    return id;
  }

  public int getUserId() {
    return userId;
  }

  public String getUsername() {
    return username;
  }

  public Integer getResponseId() {
    return responseId;
  }

  public Integer getRootId() {
    return rootId;
  }

  public String getContent() {
    return content;
  }

  public int getReplyCount() {
    return replyCount;
  }

  public Integer getReplyToUserId() {
    return replyToUserId;
  }

  public String getReplyToUsername() {
    return replyToUsername;
  }
}
