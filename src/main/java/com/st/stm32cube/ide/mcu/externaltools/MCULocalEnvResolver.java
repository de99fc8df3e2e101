/*
 * Wraps one resolver element of the tools extension point and reads its id and gdbserver-env
 * attributes on each call; an absent attribute yields null.
 */
package com.st.stm32cube.ide.mcu.externaltools;

import org.eclipse.core.runtime.IConfigurationElement;

public class MCULocalEnvResolver {

	private final IConfigurationElement element;

	public MCULocalEnvResolver(IConfigurationElement element) {
		this.element = element;
	}

	public String getResolverIdentifier() {
		return element.getAttribute("id");
	}

	public String getGdbServerEnvironment() {
		return element.getAttribute("gdbserver-env");
	}

}
