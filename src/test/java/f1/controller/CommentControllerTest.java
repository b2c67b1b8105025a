/*
 * Tests the comment endpoints end to end through MockMvc against a MariaDB test database; @Sql
 * reloads fixture.sql before each test, so each case starts from the same three comments. Requests
 * pass through the real security chain: signedIn adds a Basic header and json sets a JSON body.
 * Root listings come back as a list of pages, so a path like $[0][1] picks the page first and then
 * the comment.
 */
package f1.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The comment board on the fixture in f1_test: alice's comment 1 with bob's reply 2, and bob's
 * comment 3.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/f1_test")
@AutoConfigureMockMvc
@Sql("/fixture.sql")
class CommentControllerTest {
  @Autowired
  private MockMvc mvc;

  private static MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder request,
                                                       String user) {
    // Builds user:user-pw, for example alice:alice-pw, and sends it Base64-encoded as a Basic
    // Authorization header; the fixture users must accept these passwords for the signed-in tests
    // to pass.
    String credentials = user + ":" + user + "-pw";
    return request.header(HttpHeaders.AUTHORIZATION,
        "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
  }

  private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request,
                                                    String body) {
    return request.contentType(MediaType.APPLICATION_JSON).content(body);
  }

  @Test
  void rootCommentsNewestFirstInOnePage() throws Exception {
    // With the default page size both roots fit on one page, newest first (3, then 1), and comment
    // 1 counts its single reply, comment 2.
    mvc.perform(get("/api/comments"))
        .andExpect(jsonPath("$.length()").value(1))
        .andExpect(jsonPath("$[0][*].id").value(contains(3, 1)))
        .andExpect(jsonPath("$[0][1].username").value("alice"))
        .andExpect(jsonPath("$[0][1].reply_count").value(1));
  }

  @Test
  void pageSizeSplitsAndLimitOffsetBound() throws Exception {
    // pageSize=1 splits the same two roots into two one-comment pages, whereas limit and offset
    // cut the root list itself, so offset 1 skips comment 3.
    mvc.perform(get("/api/comments?pageSize=1"))
        .andExpect(jsonPath("$[*][*].id").value(contains(3, 1)))
        .andExpect(jsonPath("$.length()").value(2));
    mvc.perform(get("/api/comments?limit=1&offset=1"))
        .andExpect(jsonPath("$[*][*].id").value(contains(1)));
  }

  @Test
  void addRootComment() throws Exception {
    mvc.perform(signedIn(json(post("/api/comments"), "{\"content\": \"Hello\"}"), "alice"))
        .andExpect(content().string("true"));
    // The new comment has the highest id, so it heads the first page, and as a root it has no
    // root_id.
    mvc.perform(get("/api/comments"))
        .andExpect(jsonPath("$[0][0].content").value("Hello"))
        .andExpect(jsonPath("$[0][0].username").value("alice"))
        .andExpect(jsonPath("$[0][0].root_id").doesNotExist());
  }

  @Test
  void postsAreTheSignedInUsersWhateverTheBodysUserId() throws Exception {
    // Without credentials the security chain answers 401 before any controller runs, for roots and
    // replies alike.
    mvc.perform(json(post("/api/comments"), "{\"user_id\": 1, \"content\": \"Hi\"}"))
        .andExpect(status().isUnauthorized());
    mvc.perform(json(post("/api/comments/1/replies"), "{\"user_id\": 1, \"content\": \"Hi\"}"))
        .andExpect(status().isUnauthorized());
    // Signed in as bob, the body's user_id of 1 is ignored: the checks below find bob as the
    // author of both the new root and the reply under 3.
    mvc.perform(signedIn(json(post("/api/comments"), "{\"user_id\": 1, \"content\": \"Hi\"}"), "bob"))
        .andExpect(content().string("true"));
    mvc.perform(signedIn(json(post("/api/comments/3/replies"),
            "{\"user_id\": 1, \"content\": \"Hi\"}"), "bob"))
        .andExpect(content().string("true"));
    mvc.perform(get("/api/comments"))
        .andExpect(jsonPath("$[0][0].content").value("Hi"))
        .andExpect(jsonPath("$[0][0].username").value("bob"));
    mvc.perform(get("/api/comments/3/replies"))
        .andExpect(jsonPath("$.replies[0].username").value("bob"));
  }

  @Test
  void repliesWithTheirParent() throws Exception {
    // The replies view returns the parent with its replies; reply 2 answers comment 1, so its
    // reply_to fields name alice, user 1.
    mvc.perform(get("/api/comments/1/replies"))
        .andExpect(jsonPath("$.parent.content").value("Great race"))
        .andExpect(jsonPath("$.replies[*].id").value(contains(2)))
        .andExpect(jsonPath("$.replies[0].reply_to_user_id").value(1))
        .andExpect(jsonPath("$.replies[0].reply_to_username").value("alice"));
  }

  @Test
  void addReplyToAReply() throws Exception {
    // response_id 2 makes the new reply answer bob's reply while its root stays 1 from the path;
    // the parent's reply_count goes up to 2, and the new reply sorts after reply 2.
    mvc.perform(signedIn(json(post("/api/comments/1/replies"),
            "{\"content\": \"Thanks\", \"response_id\": 2}"), "alice"))
        .andExpect(content().string("true"));
    mvc.perform(get("/api/comments/1/replies"))
        .andExpect(jsonPath("$.parent.reply_count").value(2))
        .andExpect(jsonPath("$.replies[1].content").value("Thanks"))
        .andExpect(jsonPath("$.replies[1].root_id").value(1))
        .andExpect(jsonPath("$.replies[1].reply_to_username").value("bob"));
  }

  @Test
  void replyWithoutResponseIdAnswersTheRoot() throws Exception {
    // With no response_id, the reply answers the root from the path: response_id becomes 3 and
    // reply_to_username names its author, bob.
    mvc.perform(signedIn(json(post("/api/comments/3/replies"), "{\"content\": \"Soon\"}"), "alice"))
        .andExpect(content().string("true"));
    mvc.perform(get("/api/comments/3/replies"))
        .andExpect(jsonPath("$.replies[0].response_id").value(3))
        .andExpect(jsonPath("$.replies[0].reply_to_username").value("bob"));
  }

  @Test
  void authorDeletesOwnComment() throws Exception {
    // bob deletes his own reply 2, which leaves comment 1 with reply_count 0 and an empty reply
    // list.
    mvc.perform(signedIn(delete("/api/comments/2"), "bob"))
        .andExpect(content().string("true"));
    mvc.perform(get("/api/comments/1/replies"))
        .andExpect(jsonPath("$.parent.reply_count").value(0))
        .andExpect(jsonPath("$.replies.length()").value(0));
  }

  @Test
  void deleteRefusedToOtherUserUnknownIdAndAnonymous() throws Exception {
    // alice did not write comment 2, so the call answers false rather than an error status; an
    // unknown id also gives false, and an anonymous DELETE gets 401.
    mvc.perform(signedIn(delete("/api/comments/2"), "alice"))
        .andExpect(content().string("false"));
    mvc.perform(signedIn(delete("/api/comments/99"), "alice"))
        .andExpect(content().string("false"));
    mvc.perform(delete("/api/comments/2")).andExpect(status().isUnauthorized());
    // The replies endpoint also takes a reply's id; here it shows that comment 2 survived all
    // three attempts.
    mvc.perform(get("/api/comments/2/replies"))
        .andExpect(jsonPath("$.parent.content").value("Agreed"));
  }

  @Test
  void deletingARootCommentDeletesItsReplies() throws Exception {
    // Deleting root 1 also removes its reply 2, so the lookup of 2 afterwards finds no parent.
    mvc.perform(signedIn(delete("/api/comments/1"), "alice"))
        .andExpect(content().string("true"));
    mvc.perform(get("/api/comments"))
        .andExpect(jsonPath("$[*][*].id").value(contains(3)));
    mvc.perform(get("/api/comments/2/replies"))
        .andExpect(jsonPath("$.parent").doesNotExist());
  }
}
