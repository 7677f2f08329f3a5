/*
 * Renders FreeMarker templates from the classpath folder /ftl. It uses one static Configuration,
 * set up once when the class loads, with UTF-8 encoding and the China locale. getTemplate loads a
 * template by name. print renders a template to standard output. fprint renders a template into a
 * file, creating the parent folders first, and returns the target path.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class FreemarkerUtil {

    public static Properties config = null;
    public static Configuration cfg = null;
    
    static {
        // The static Configuration is shared by all instances, so each new FreemarkerUtil() uses
        // the same settings.
        cfg = new Configuration();
        cfg.setClassForTemplateLoading(FreemarkerUtil.class, "/ftl");
        cfg.setLocale(Locale.CHINA);
        cfg.setDefaultEncoding("utf-8");
        cfg.setOutputEncoding("utf-8");
        cfg.setEncoding(Locale.CHINA, "utf-8");
    }
    
    /**
     * 获取模板
     * @param name
     * @return
     */
    public  Template getTemplate(String name) {
        Template temp = null;
        try {
            // Names resolve under /ftl, so "/mainHead.js.ftl" loads ftl/mainHead.js.ftl. A missing
            // template becomes an unchecked IllegalStateException.
            temp = cfg.getTemplate(name, "utf-8");
        } catch (IOException e) {
            throw new IllegalStateException("Template could not be loaded: " + name, e);
        }
        return temp;
    }
    
    /**
     * 打印生成的模板
     * @param name
     * @param rootMap
     */
    public  void print(String name, Map<String, Object> rootMap) {
        try {
            Template temp = this.getTemplate(name);
            // Template and IO errors are only printed. The IllegalStateException from getTemplate
            // is not caught here and reaches the caller.
            temp.process(rootMap, new PrintWriter(System.out));
        } catch (TemplateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 将模板渲染并且保存到指定目录中
     * @param name
     * @param rootMap
     * @param outDir
     * @param outFile
     */
    public String fprint(String name, Map<String, Object> rootMap, String outDir, String outFile) {
        FileOutputStream out = null;
        try {
        	// The path is plain concatenation: "/srv/app" plus "/haoyun/js/mainHead.js" gives
        	// "/srv/app/haoyun/js/mainHead.js".
        	File file = new File(outDir+outFile);
            if(!file.getParentFile().exists()) {
            	file.getParentFile().mkdirs();
            }
            if(!file.exists()) file.createNewFile();
			// Opening the stream truncates an existing file, so each call replaces the earlier
			// output.
			out = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out,"utf-8");
			Template template = this.getTemplate(name);
            template.setEncoding("utf-8");
			template.process(rootMap,outputStreamWriter);
        } catch (TemplateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	if(null != out) {
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        // Returns the path whether or not rendering succeeded.
        return outDir+outFile;
    }
 
}
