/*
 * Lists the classes of a package through the context class loader's resources. Each resource URL
 * for the package path is either a directory, walked by findInDir, or a jar, whose entries are
 * filtered by path prefix. Both routes pass class names to add, which loads each class without
 * initialising it and drops any that fail. Any exception during the lookup is printed, and the
 * classes gathered up to that point are returned.
 */
package com.selnelio.tools.annotation;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the classes of a package found by the context class loader (class folders and jars).
 */
public final class ClassHelper {

    private ClassHelper() {
    }

    /**
     * @param recursive also the classes of sub-packages
     */
    public static List<Class<?>> getClasses(String packageName, boolean recursive) {
        List<Class<?>> classes = new ArrayList<>();
        // Resource names use slashes, so "a.b" becomes "a/b".
        String path = packageName.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // File URL paths are percent-encoded, so escapes such as spaces are decoded
                    // before a File is built.
                    findInDir(loader, packageName, new File(URLDecoder.decode(url.getFile(), "utf-8")), recursive, classes);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The trailing slash keeps sibling packages out: with path "a/b", an entry
                        // "a/bc/X.class" does not match.
                        if (!name.startsWith(path + "/") || !name.endsWith(".class")) continue;
                        String rest = name.substring(path.length() + 1);
                        // A remaining slash, as in "x/Y.class", means a sub-package, which is
                        // skipped unless recursive.
                        if (!recursive && rest.contains("/")) continue;
                        // Drops the six characters of ".class" and turns slashes into dots, so
                        // "a/b/C.class" becomes "a.b.C".
                        add(loader, name.substring(0, name.length() - 6).replace('/', '.'), classes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classes;
    }

    private static void findInDir(ClassLoader loader, String packageName, File dir, boolean recursive, List<Class<?>> classes) {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-directory or on an I/O error.
        if (null == files) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) findInDir(loader, packageName + "." + file.getName(), file, true, classes);
            } else if (file.getName().endsWith(".class")) {
                add(loader, packageName + "." + file.getName().substring(0, file.getName().length() - 6), classes);
            }
        }
    }

    private static void add(ClassLoader loader, String className, List<Class<?>> classes) {
        try {
            // Passing false loads the class without running its static initialisers. Catching
            // Throwable also swallows linkage errors, so one bad class does not stop the scan.
            classes.add(Class.forName(className, false, loader));
        } catch (Throwable ignored) {
        }
    }
}
