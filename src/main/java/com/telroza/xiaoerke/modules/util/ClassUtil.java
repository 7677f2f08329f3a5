/*
 * Lists the top-level classes in one or more packages and their subpackages, from both directories
 * and jar files on the context class loader. getClasses resolves each package path to its resource
 * URLs. It collects .class paths either from the jar's entries or by walking the directory with
 * findFiles, then loads each class without running its static initializers.
 */
package com.telroza.xiaoerke.modules.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 查找包下的类
 */
public class ClassUtil {
    /**
     * 取得包（逗号分隔可多个）及其子包下的所有类
     */
    public static List<Class<?>> getClasses(String packageNames) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        if(packageNames == null){
            return classes;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Names are split on commas and trimmed, so "a.b, c.d" yields the paths a/b and c/d;
        // overlapping packages list shared classes twice.
        for(String packageName : packageNames.split(",")){
            String path = packageName.trim().replace('.', '/');
            try {
                Enumeration<URL> urls = loader.getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    List<String> names = new ArrayList<String>();
                    if ("jar".equals(url.getProtocol())) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String name = e.nextElement().getName();
                            if (name.startsWith(path + "/") && name.endsWith(".class")) {
                                names.add(name);
                            }
                        }
                    } else {
                        // URL paths are percent-encoded, so decoding is needed for directories
                        // whose names contain spaces or non-ASCII characters.
                        findFiles(new File(URLDecoder.decode(url.getFile(), "UTF-8")), path, names);
                    }
                    for (String name : names) {
                        if (!name.contains("$")) {
                            // Dropping the 6-character ".class" suffix and turning slashes into
                            // dots gives the binary name, so a/b/C.class becomes a.b.C.
                            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                        }
                    }
                }
            } catch (IOException e) {
                // A failure ends the scan of the current package only; classes already added stay
                // in the result, and the next package is still tried.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return classes;
    }

    private static void findFiles(File dir, String path, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                findFiles(f, path + "/" + f.getName(), names);
            } else if (f.getName().endsWith(".class")) {
                names.add(path + "/" + f.getName());
            }
        }
    }
}
