/*
 * Holds a shared registry of Library entries, keyed by name, in the annotation's static LIBRARIES
 * map. Entries are added through Library.register. Each entry records an apk path, which may carry
 * an "asset:" prefix, a shell class name and a loaded flag. getApkName and getTableName strip that
 * prefix or else take the file name from the path.
 */
package com.selnelio.ui.annotation;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.file.FileKits;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * 为Activity加载的插件宿主做依赖绑定
 */

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Plugin {
    /**
     * Interface fields are implicitly public static final, so this one mutable map is shared by
     * every user of Plugin.
     */
    Map<String, Library> LIBRARIES = new HashMap<>();

    /**
     * 本插件的唯一标识
     */
    String value();
    String[] dependency();

    class Library {

        public final String name;
        public final String path;
        public final String shellClass;

        /**
         * 这是本地存储表名称
         */
        private String classRef;

        /**
         * Starts false and is only ever set to true by load(). Nothing here resets it.
         */
        private boolean loaded;

        public String getApkName() {
            if (path.startsWith("asset:")) {
                return path.substring("asset:".length());
            }

            return FileKits.getFileName(path);
        }

        /**
         * classRef is only assigned from path in the constructor, so this gives the same result as
         * getApkName.
         */
        public String getTableName() {
            if (classRef.startsWith("asset:")) {
                return classRef.substring("asset:".length());
            }

            return FileKits.getFileName(classRef);
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void load() {
            loaded = true;
        }

        public Library(String name, String path, String shellActivity) {
            this.name = name;
            this.path = path;
            this.classRef = path;
            this.shellClass = shellActivity;
        }

        /**
         * 注册插件
         */
        public static void register(String name, String path, String shellClass) {
            // Registering a name again replaces the earlier Library for that name.
            LIBRARIES.put(name, new Library(name, path, shellClass));
        }

        @SafeVarargs
        public static void register(KeyValuePair<String, String>... pairs) {
            for (KeyValuePair<String, String> pair : pairs) {
                // Builds the asset path from the key. For example, a key "map" gives the path
                // "asset:map.apk", and getApkName then returns "map.apk".
                register(pair.key, "asset:" + pair.key + ".apk", pair.value);
            }
        }

    }
}
