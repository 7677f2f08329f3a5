/*
 * Covers following, commenting and the social pages of mweb for one signed-in patient per test.
 * Follows and comments are created through POST endpoints and read back from JSON lists under
 * result.list. Each page is checked by the user object the controller puts on the request.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** 用户的关注与评论，及其各页 */
public class MwebSocialTest extends ContextTest {
    private MockMvc mvc;
    private MwebUser u;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        u = new MwebUser().signIn(mvc);
    }

    private JSONArray list(String path) throws Exception {
        // Reads the entries under result.list of the JSON at path, using the patient's cookies.
        return MwebUser.json(mvc.perform(get(path).cookie(u.cookies))).getJSONObject("result").getJSONArray("list");
    }

    @Test
    public void patientFollowsTwoUsersAndCancelsOne() throws Exception {
        // Two more patients are created only to be followed. Their x values are also their user
        // ids.
        MwebUser a = new MwebUser(), b = new MwebUser();
        for (MwebUser f : new MwebUser[]{a, b}) {
            mvc.perform(post("/hy/mweb/article/follow").cookie(u.cookies).param("followUserId", f.x).param("followArticleId", "art"));
        }
        assertEquals(2, list("/hy/mweb/user/follow").size());
        // Cancelling by userId removes only a, so b is the one left.
        mvc.perform(post("/hy/mweb/user/cancelFollow").cookie(u.cookies).param("userId", a.x));
        JSONArray left = list("/hy/mweb/user/follow");
        assertEquals(1, left.size());
        assertEquals(b.x, left.getJSONObject(0).getString("id"));
        // cancelFollow without userId fails with ZTHZ00000004.
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, post("/hy/mweb/user/cancelFollow").cookie(u.cookies)).getCode());
    }

    @Test
    public void patientCommentsTwiceAndReadsOwnComments() throws Exception {
        // A content id unique to this patient keeps the comment count at exactly two.
        String art = "mw-art-" + u.x;
        mvc.perform(post("/hy/mweb/comment/save_comment").cookie(u.cookies).param("contentId", art).param("comment", "有用"));
        mvc.perform(post("/hy/mweb/comment/save_comment").cookie(u.cookies).param("contentId", art).param("comment", "<b>谢谢</b>"));
        JSONArray mine = list("/hy/mweb/user/myComment");
        assertEquals(2, mine.size());
        // The expected text is how the second comment is stored once its tags are escaped.
        assertTrue(mine.toString(), mine.toString().contains("\"content\":\"&ltb&gt谢谢&lt/b&gt\""));
    }

    @Test
    public void socialPagesShowTheUser() throws Exception {
        // Every listed page must render for the signed-in patient and expose that patient as its
        // user attribute. The page path is the assertion message, so a failure names the page.
        for (String p : new String[]{"user/followDynamic", "user/followList", "user/collectArticle", "user/collectBbs", "user/comment",
                "user/postMine", "user/postReply", "user/postDraft", "user/postToMe", "user/setPassword", "user/updateUser",
                "personal/personal", "personal/nickname_modify"}) {
            User shown = (User) mvc.perform(get("/hy/mweb/" + p).cookie(u.cookies)).andReturn().getRequest().getAttribute("user");
            assertEquals(p, u.x, shown.getId());
        }
    }
}
