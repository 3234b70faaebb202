package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Host part (not part of the app): on a device DexFile opens the app's apk and lists its classes;
 * the Robolectric host has no dex, so this shadow lists the app's compiled classes instead (the
 * classes folder or jar that holds the app's code), by their binary names as a dex lists them.
 * ClassScanner keeps its own filtering. Used by the tests and by the start class
 * (@Config(shadows = ShadowDexFile.class)).
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(appClasses());
    }

    @Implementation
    protected void close() {
    }

    /** The binary names of every class next to ClassScanner's compiled code. */
    public static List<String> appClasses() {
        List<String> names = new ArrayList<>();
        // the sandbox's class loader gives no code source: find the folder or jar by the
        // class file's own address
        String resource = ClassScanner.class.getName().replace('.', '/') + ".class";
        URL url = ClassScanner.class.getClassLoader().getResource(resource);
        if (url == null) {
            return names;
        }
        try {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                try (JarFile jar = new JarFile(new File(connection.getJarFileURL().toURI()))) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                        }
                    }
                }
            } else {
                String path = new File(url.toURI()).getPath();
                collect(new File(path.substring(0, path.length() - resource.length())), "", names);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        return names;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(prefix + file.getName().substring(0, file.getName().length() - ".class".length()));
            }
        }
    }
}
