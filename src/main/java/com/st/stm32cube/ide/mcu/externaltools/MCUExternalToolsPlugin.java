/*
 * Plug-in class whose constructor stores the instance in a static field, so static helpers can
 * report debug mode and resolve tool locations. A location is found by asking the registry for
 * tools of one kind and turning the first tool's location URL into a local file path. The plug-in
 * identifier also prefixes the registry's tools extension point.
 */
package com.st.stm32cube.ide.mcu.externaltools;

import com.st.stm32cube.ide.mcu.externaltools.internal.registry.MCUExternalToolsRegistry;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.URIUtil;

public class MCUExternalToolsPlugin extends Plugin {

	private static MCUExternalToolsPlugin plugin;

	public MCUExternalToolsPlugin() {
		plugin = this;
	}

	public static String getUniqueIdentifier() {
		return "com.st.stm32cube.ide.mcu.externaltools";
	}

	public static boolean isDebuggingStatic() {
		return plugin != null && plugin.isDebugging();
	}

	public static String getMakeLocation() throws InterruptedException, URISyntaxException, IOException {
		return getToolLocation("Tool_Make");
	}

	public static String getSTLinkServerLocation() throws InterruptedException, URISyntaxException, IOException {
		return getToolLocation("Tool_STLinkServer");
	}

	public static String getCubeProgrammerLocation() throws InterruptedException, URISyntaxException, IOException {
		return getToolLocation("Tool_CubeProgrammer");
	}

	/**
	 * Returns on the first pass, so only the first tool of the kind counts, and an empty list
	 * gives null.
	 */
	private static String getToolLocation(String tool) throws URISyntaxException, IOException {
		for (IMCUExternalTool t : MCUExternalToolsRegistry.getInstance().getTools(tool)) {
			URL url = FileLocator.toFileURL(new URL(t.getLocation()));
			return URIUtil.toFile(URIUtil.toURI(url)).getPath();
		}
		return null;
	}

}
