/*
 * Singleton that reads the tools extension point again on every query and wraps what it finds:
 * tool elements become MCUExternalToolsTool objects and resolver elements become
 * MCULocalEnvResolver objects. Nothing is cached, so results follow the registry's current
 * contributions, in the order the registry returns them, and each call builds new wrappers.
 */
package com.st.stm32cube.ide.mcu.externaltools.internal.registry;

import com.st.stm32cube.ide.mcu.externaltools.IMCUExternalTool;
import com.st.stm32cube.ide.mcu.externaltools.MCUExternalToolsPlugin;
import com.st.stm32cube.ide.mcu.externaltools.MCULocalEnvResolver;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

public class MCUExternalToolsRegistry {

	private static final MCUExternalToolsRegistry INSTANCE = new MCUExternalToolsRegistry();

	public static MCUExternalToolsRegistry getInstance() {
		return INSTANCE;
	}

	private IConfigurationElement[] getElements() {
		return RegistryFactory.getRegistry()
				.getConfigurationElementsFor(MCUExternalToolsPlugin.getUniqueIdentifier() + ".tools");
	}

	public List<IMCUExternalTool> getTools(String tool) {
		List<IMCUExternalTool> tools = new ArrayList<>();
		for (IConfigurationElement e : getElements()) {
			// A null kind matches every tool element. For example, getTools("Tool_Make") keeps
			// only elements whose tool attribute is Tool_Make, and resolver elements never pass.
			if ("tool".equals(e.getName()) && (tool == null || tool.equals(e.getAttribute("tool")))) {
				tools.add(new MCUExternalToolsTool(e));
			}
		}
		return tools;
	}

	public List<IMCUExternalTool> getTools() {
		return getTools(null);
	}

	public List<MCULocalEnvResolver> getResolvers() {
		List<MCULocalEnvResolver> resolvers = new ArrayList<>();
		for (IConfigurationElement e : getElements()) {
			if ("resolver".equals(e.getName())) {
				resolvers.add(new MCULocalEnvResolver(e));
			}
		}
		return resolvers;
	}

}
