/*
 * Declares a runtime class annotation that names a library and lists its dependencies, plus a
 * shared registry of Library entries keyed by name. Callers fill LIBRARIES through the register
 * overloads, and ModuleHelper later resolves a class's dependency names against it. Each Library
 * stores a path that is either an "asset:"-prefixed name or a file path, along with a loaded flag
 * that load() sets and nothing here clears.
 */
package com.selnelio.tools.annotation;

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

@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {

    // Library name
    String value();

    /**
     * Fields in an annotation type are implicitly public static final, so every user shares this
     * one map; registering the same name again replaces the earlier entry.
     */
    Map<String, Library> LIBRARIES = new HashMap<>();

    class Library {

        public Library(String name, String path, String shellClass) {
            this.name = name;
            this.path = path;
            // classRef starts out equal to path and is never reassigned here, so getTableName
            // returns the same value as getApkName.
            this.classRef = path;
            this.shellClass = shellClass;
        }

        // Library name
        public final String name;

        private String classRef;

        // The specified SDK file path
        public final String path;

        public String getApkName() {
            if (path.startsWith("asset:")) {
                // Strips the six-character prefix, e.g. "asset:core.apk" gives "core.apk".
                return path.substring(6);
            } else {
                return FileKits.getFileName(path);
            }
        }

        public String getTableName() {
            if (classRef.startsWith("asset:")) {
                return classRef.substring(6);
            } else {
                return FileKits.getFileName(classRef);
            }
        }

        // The sdk load status
        private boolean loaded;

        public boolean isLoaded() {
            return loaded;
        }

        public void load() {
            this.loaded = true;
        }

        // The full name of the Shell class
        public final String shellClass;

        /**
         * Shorthand for an asset library: register("core") stores path "asset:core.apk" with an
         * empty shell class name.
         */
        public static void register(String name) {
            LIBRARIES.put(name, new Library(name,
                    "asset:" + name + ".apk", ""));
        }

        public static void register(String name, String path, String shellClass) {
            LIBRARIES.put(name, new Library(name, path, shellClass));
        }

        @SafeVarargs
        public static void register(KeyValuePair<String, String>... libraries) {
            for (KeyValuePair<String, String> library : libraries) {
                register(library.key, "asset:" + library.key + ".apk", library.value);
            }
        }

    }

    String[] dependency();

}
