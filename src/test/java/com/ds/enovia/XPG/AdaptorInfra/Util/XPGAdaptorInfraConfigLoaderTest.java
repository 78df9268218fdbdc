/*
 * Tests the XPGAdaptorInfraConfigLoader singleton twice: once as loaded from the test classpath,
 * and once from a jar built on the fly in a directory whose name contains a space. Both read
 * COEXISTENCE for the mapping-context key, and an unknown key gives an empty string rather than
 * null.
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class XPGAdaptorInfraConfigLoaderTest {

	@Test
	void readsTheShippedConfigurationAndGivesEmptyForAMissingKey() throws Exception {
		XPGAdaptorInfraConfigLoader config = XPGAdaptorInfraConfigLoader.getInstance();
		assertEquals("COEXISTENCE", config.getProperty(XPGAdaptorInfraConstants.KEY_MAPPING_CONTEXT));
		assertEquals("", config.getProperty("NoSuchKey"));
	}

	@Test
	void readsTheConfigurationPackagedInAJarInAFolderWithASpace(@TempDir Path dir) throws Exception {
		// The directory of compiled classes is found from where the loader class came from. Every
		// regular file under it, resources included, is copied into the jar.
		Path classes = Paths.get(XPGAdaptorInfraConfigLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path jar = Files.createDirectory(dir.resolve("install dir")).resolve("library.jar");
		try (Stream<Path> walk = Files.walk(classes); JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
				// Entry names must use forward slashes, so separators that relativize yields on
				// Windows are replaced before writing.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
				Files.copy(file, (OutputStream) out);
			}
		}
		URL slf4j = LoggerFactory.class.getProtectionDomain().getCodeSource().getLocation();
		// The platform loader as parent hides the test's own copy of the classes, so the class and
		// its configuration can only come from the jar. slf4j's location is added because the
		// platform loader does not provide it.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL(), slf4j }, ClassLoader.getPlatformClassLoader())) {
			// Reflection is needed because this class is distinct from the one the test was
			// compiled against.
			Class<?> loaderClass = loader.loadClass(XPGAdaptorInfraConfigLoader.class.getName());
			Object config = loaderClass.getMethod("getInstance").invoke(null);
			assertEquals("COEXISTENCE", loaderClass.getMethod("getProperty", String.class).invoke(config, XPGAdaptorInfraConstants.KEY_MAPPING_CONTEXT));
		}
	}
}
