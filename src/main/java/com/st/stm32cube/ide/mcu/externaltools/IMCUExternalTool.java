/*
 * Read-only view of one registered external tool: its identifier, kind and location.
 */
package com.st.stm32cube.ide.mcu.externaltools;

public interface IMCUExternalTool {

	String getIdentifier();

	String getTool();

	String getLocation();

}
