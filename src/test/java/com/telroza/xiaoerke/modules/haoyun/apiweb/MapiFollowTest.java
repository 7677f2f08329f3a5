/*
 * Covers two doctor App features. The first seeds two invite records of module bx for a fresh
 * doctor, follows the counts as one invite's insure status changes, then sets and reads back a
 * remark on the other. The second uploads a generated PNG to object storage, rotates it by 90
 * through the App endpoint, and downloads it again to compare sizes.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.InviteRecordService;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** 医生分享参保邀请的统计与状态；App 旋转已上传的图片 */
public class MapiFollowTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;
    @Autowired
    InviteRecordService invites;

    @Test
    public void doctorSeesInvitesAndInsuredCount() throws Exception {
        Mapi app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        User doctor = Mapi.doctor(zhy, "pw123456");
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            InviteRecord r = new InviteRecord();
            r.setModule("bx");
            r.setInviteUserId(doctor.getId());
            r.setInviteUserType("doctor");
            // Each invited openid carries the loop index and the doctor id, keeping the two
            // records distinct.
            r.setBeenInviteUserOpenid("o-inv" + i + doctor.getId());
            invites.save(r);
            ids[i] = r.getId();
        }
        // This test never logs in, so these calls carry no sid.
        JSONObject r = app.call("/follow/getInviteNum", "user_id", doctor.getId());
        assertEquals(2, r.getIntValue("invite_num"));
        assertEquals(0, r.getIntValue("invite_success_num"));
        // Status 1 on the first invite changes the counts: getInvitePage then reports total_num 2
        // but invite_num 1, where getInviteNum had shown 2 invites and no successes.
        app.call("/follow/updateDoctorInsureStatusById", "inviteRecordId", ids[0], "status", "1");
        r = app.call("/follow/getInvitePage", "user_id", doctor.getId());
        assertEquals(r.toJSONString(), 2, r.getIntValue("total_num"));
        assertEquals(1, r.getIntValue("invite_num"));
        app.call("/follow/updateHdStatus", "id", ids[1], "remark", "已参加");
        assertEquals("已参加", app.call("/follow/getInviterByInviteId", "id", ids[1]).getJSONObject("inviter").getString("remark"));
        // Without user_id, getInvitePage answers ZTHZ00000004.
        assertEquals("ZTHZ00000004", app.call("/follow/getInvitePage").getString("resultCode"));
    }

    @Test
    public void appTurnsUploadedImage() throws Exception {
        Mapi app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        User doctor = Mapi.doctor(zhy, "pw123456");
        app.login(doctor.getLoginName(), "pw123456");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 RGB image: after the 90-degree turn its width and height swap to 20 by 40.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String key = "case/" + doctor.getId() + ".png";
        OSSObjectTool.uploadFileInputStream(key, png.size(), new ByteArrayInputStream(png.toByteArray()), OSSObjectTool.BUCKET_CASE_PIC);
        assertEquals("0", app.call("/img/route", "bucket", OSSObjectTool.BUCKET_CASE_PIC, "key", key, "route", "90").getString("resultCode"));
        // The image is read back through the address OSSObjectTool.getUrl gives, so the check sees
        // what the endpoint stored.
        BufferedImage turned = ImageIO.read(new java.net.URL(OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_CASE_PIC)));
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // A route that is not a number gives ZTHZ00000003.
        assertEquals("ZTHZ00000003", app.call("/img/route", "bucket", OSSObjectTool.BUCKET_CASE_PIC, "key", key, "route", "x").getString("resultCode"));
    }
}
