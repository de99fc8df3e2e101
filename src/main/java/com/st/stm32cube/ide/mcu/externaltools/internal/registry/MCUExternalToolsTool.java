/*
 * Adapts one tool element of the extension registry to IMCUExternalTool and reads each attribute
 * on demand, so an absent attribute yields null.
 */
package com.st.stm32cube.ide.mcu.externaltools.internal.registry;

import com.st.stm32cube.ide.mcu.externaltools.IMCUExternalTool;

import org.eclipse.core.runtime.IConfigurationElement;

public class MCUExternalToolsTool implements IMCUExternalTool {

	private final IConfigurationElement element;

	public MCUExternalToolsTool(IConfigurationElement element) {
		this.element = element;
	}

	@Override
	public String getIdentifier() {
		return element.getAttribute("id");
	}

	@Override
	public String getTool() {
		return element.getAttribute("tool");
	}

	@Override
	public String getLocation() {
		return element.getAttribute("location");
	}

	/**
	 * This method is not on the interface, so callers need this concrete type to reach it.
	 */
	public String getBinaryName() {
		return element.getAttribute("binary-name");
	}

}
