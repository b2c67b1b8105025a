/*
 * Handles REST endpoints under /api/comments for listing, posting, replying to and deleting
 * comments, with every read and write going through UserDao. Top-level comments are fetched by
 * limit and offset and then regrouped into pages. A reply stores both the comment it hangs under
 * and the comment it answers, and the second falls back to the first. Writes turn the Principal's
 * name into a user id, while deletes compare that name with the stored author.
 */
package f1.controller;

import f1.db.UserDao;
import f1.entity.CommentItem;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/comments")
public class CommentController {
    @Autowired
    private UserDao userDao;

    // 获取顶层评论（分页）
    @GetMapping
    public List<List<CommentItem>> getComments(
            @RequestParam(defaultValue = "10") int limit,
            @RequestParam(defaultValue = "0") int offset,
            @RequestParam(required = false) Integer pageSize) {
        
        // The DAO applies limit and offset, and pageSize only regroups the rows it returned, so
        // pages never reach beyond this slice.
        List<CommentItem> allComments = userDao.getRootComments(limit, offset);
        List<List<CommentItem>> pages = new ArrayList<>();
        
        // This early return also guards the loop below: with no rows and no pageSize, size would
        // be 0 and i would never advance.
        if (allComments.isEmpty()) {
            return pages;
        }

        // 处理分页逻辑
        int size = (pageSize != null && pageSize > 0) ? pageSize : allComments.size();
        for (int i = 0; i < allComments.size(); i += size) {
            int end = Math.min(allComments.size(), i + size);
            // subList returns a view backed by allComments, not a copy.
            pages.add(allComments.subList(i, end));
        }
        return pages;
    }

    // 添加顶层评论
    @PostMapping
    public boolean addRootComment(@RequestBody Map<String, Object> payload, Principal principal) {
        int userId = userDao.getUserId(principal.getName());
        String content = (String) payload.get("content");
        // Passing null for both ids marks the comment as top-level. The reply endpoint passes the
        // answered id first and the parent id second.
        return userDao.addComment(userId, null, null, content);  // 父评论ID为null
    }

    // 获取子评论（包含父评论内容）
    @GetMapping("/{id}/replies")
    public Map<String, Object> getChildComments(@PathVariable int id) {
        Map<String, Object> response = new HashMap<>();
        // The response carries the "parent" and "replies" keys, filled by two separate DAO calls
        // for the same id.
        response.put("parent", userDao.getCommentById(id));
        response.put("replies", userDao.getChildComments(id));
        return response;
    }

    // 添加子评论
    @PostMapping("/{id}/replies")
    public boolean addChildComment(
            @PathVariable int id,
            @RequestBody Map<String, Object> payload,
            Principal principal) {
        
        int userId = userDao.getUserId(principal.getName());
        String content = (String) payload.get("content");
        // An absent key and a JSON null both leave responseId null, which then falls back to the
        // parent id, so every stored reply names a comment it answers.
        Integer responseId = payload.containsKey("response_id") ? 
            (Integer) payload.get("response_id") : null;
        
        if (responseId == null) {
            responseId = id;  // 默认回复父评论
        }
        
        return userDao.addComment(userId, responseId, id, content);
    }

    // 删除评论（仅作者可删）
    @DeleteMapping("/{id}")
    public boolean deleteComment(@PathVariable int id, Principal principal) {
        CommentItem comment = userDao.getCommentById(id);
        if (comment == null) return false;
        // A missing comment and a non-author both get false rather than an error, so the caller
        // cannot tell the two apart.
        if (!comment.getUsername().equals(principal.getName())) return false;
        return userDao.deleteComment(id);
    }
}
