/*
 * Each request draws a new code, overwrites the earlier one in the session and streams it as an
 * 80x30 PNG, so only the most recently shown image can match.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 注册页的图形验证码：4 位字符画成图片，存入 session（"YZM_" + 业务类型），获取短信验证码时核对
 */
@Controller
@RequestMapping(value = "${haoyun.dmweb_path}/login")
public class DValidateCodeController {
	/**
	 * Holds 29 characters: I, L, O, Z and the digits 0 to 2 are left out, so they never appear;
	 * four draws give 29^4 = 707,281 possible codes.
	 */
	private static final String CHARS = "ABCDEFGHJKMNPQRSTUVWXY3456789";
	/**
	 * SecureRandom keeps each code unpredictable from the ones served before it.
	 */
	private final SecureRandom random = new SecureRandom();

	@NeedNotLogin
	@RequestMapping(value = "/validateCode")
	public void validateCode(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		request.getSession().setAttribute("YZM_" + VerifyCodeSType.HYZS_WECHAT_REGISTER, code.toString());
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		g.drawString(code.toString(), 8, 24);
		g.dispose();
		response.setContentType("image/png");
		// no-store keeps caches from serving an old image whose code no longer matches the
		// session.
		response.setHeader("Cache-Control", "no-store");
		ImageIO.write(img, "png", response.getOutputStream());
	}
}
