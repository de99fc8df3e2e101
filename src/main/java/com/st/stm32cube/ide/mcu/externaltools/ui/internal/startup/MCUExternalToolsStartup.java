/*
 * Reports where the external tools used by the IDE are located. The workbench calls earlyStartup,
 * which hands the work to a background job, and doPrint can also be called directly. doPrint asks
 * the tools registry and the plugin for each kind of tool. It collects the answers as "KEY=value
 * (identifier)" strings in separate lists. It then writes those strings either to standard output
 * or, when plugin debugging is on, to the plugin debug log.
 */
package com.st.stm32cube.ide.mcu.externaltools.ui.internal.startup;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.externaltools.IMCUExternalTool;
import com.st.stm32cube.ide.mcu.externaltools.MCUExternalToolsPlugin;
import com.st.stm32cube.ide.mcu.externaltools.MCULocalEnvResolver;
import com.st.stm32cube.ide.mcu.externaltools.internal.registry.MCUExternalToolsRegistry;
import com.st.stm32cube.ide.mcu.externaltools.internal.registry.MCUExternalToolsTool;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IStartup;

/**
 * Holds no state; every value doPrint builds lives in local variables, so calls do not affect each
 * other.
 */
public class MCUExternalToolsStartup implements IStartup {

	/*
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	@Override
	public void earlyStartup() {
		String app = System.getProperty("eclipse.application");
		// When the eclipse.application property contains "junit" in any letter case, startup
		// returns before any job is created or scheduled.
		if (app != null && app.toLowerCase().contains("junit")) {
			System.out.println("JUnit is running, exiting IStartup from Externaltools plugin...");
			return;
		}
		Job starterJob = new Job("Initializing External-tools") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// With console set to false, the results go only to the debug log and only when
				// plugin debugging is on; otherwise they are gathered and then dropped.
				doPrint(false, false);
				return Status.OK_STATUS;
			}

		};
		// A system job is not shown in the user's progress views, so this background scan runs out
		// of sight.
		starterJob.setSystem(true);

		// schedule the jobs in seperate thread and move on
		starterJob.schedule();
	}

	/**
	 * Each kind of tool is gathered in its own try block. A registry or lookup failure is logged
	 * and loses only that kind, and the other kinds are still reported.
	 */
	public static void doPrint(boolean wait, boolean console) {
		String id = MCUExternalToolsPlugin.getUniqueIdentifier();
		List<String> compilerLocs = new ArrayList<>();
		List<String> openSTLinuxSdkLocs = new ArrayList<>();
		List<String> openSTLinuxSourcesLocs = new ArrayList<>();
		List<String> gdbserverLocs = new ArrayList<>();
		List<String> gdbserverEnvs = new ArrayList<>();
		List<String> binaries = new ArrayList<>();
		List<String> roamingLocs = new ArrayList<>();

		String makeLoc = null;
		String stlinkserverLoc = null;
		String cubeProgrammerLoc = null;

		try {
			for (IMCUExternalTool t : MCUExternalToolsRegistry.getInstance()
					.getTools("Tool_Compiler")) {
				// A null tool adds a null entry instead of being skipped. For a tool at /opt/gcc
				// with identifier gcc-1, the entry reads COMPILER_LOC=/opt/gcc (gcc-1).
				compilerLocs.add(t != null ? String.format("COMPILER_LOC=%s (%s)", t.getLocation(), t.getIdentifier()) //$NON-NLS-1$
						: null);
			}
		} catch (OperationCanceledException | IllegalArgumentException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			for (IMCUExternalTool t : MCUExternalToolsRegistry.getInstance()
					.getTools("Tool_GdbServer")) {
				gdbserverLocs.add(t != null ? String.format("GDBSERVER_LOC=%s (%s)", t.getLocation(), t.getIdentifier())
						: null);
			}
		} catch (OperationCanceledException | IllegalArgumentException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			for (IMCUExternalTool t : MCUExternalToolsRegistry.getInstance()
					.getTools("Tool_OpenSTLinux_SDK")) {
				openSTLinuxSdkLocs
						.add(t != null ? String.format("OPENSTLINUX_SDK_LOC=%s (%s)", t.getLocation(), t.getIdentifier())
								: null);
			}
		} catch (OperationCanceledException | IllegalArgumentException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			for (MCULocalEnvResolver r : MCUExternalToolsRegistry.getInstance().getResolvers()) {
				gdbserverEnvs.add(
						String.format("GDBSERVER_ENV=%s (%s)", r.getGdbServerEnvironment(), r.getResolverIdentifier())); //$NON-NLS-1$
			}
		} catch (OperationCanceledException | IllegalArgumentException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			for (IMCUExternalTool t : MCUExternalToolsRegistry.getInstance().getTools()) {
				// Only MCUExternalToolsTool instances have getBinaryName, and those with a null
				// binary name are left out; each entry starts with the tool type followed by
				// ".binary-name=".
				if (t instanceof MCUExternalToolsTool) {
					if (((MCUExternalToolsTool) t).getBinaryName() != null) {
						binaries.add(String.format("%s.binary-name=%s (%s)", t.getTool(), ((MCUExternalToolsTool) t) //$NON-NLS-1$
								.getBinaryName(), t.getIdentifier()));
					}
				}
			}
		} catch (OperationCanceledException | IllegalArgumentException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			// The leading spaces are part of the MAKE_LOC text. If the lookup throws, makeLoc
			// stays null, and the console branch prints the word null for it.
			makeLoc = new StringBuilder("    MAKE_LOC=").append(MCUExternalToolsPlugin.getMakeLocation()).toString(); //$NON-NLS-1$
		} catch (OperationCanceledException | InterruptedException | URISyntaxException
				| IOException | IllegalArgumentException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			stlinkserverLoc = new StringBuilder("STLINKSERVER_LOC=")
					.append(MCUExternalToolsPlugin.getSTLinkServerLocation()).toString();
		} catch (OperationCanceledException | IllegalArgumentException | InterruptedException
				| URISyntaxException | IOException e) {
			MCULoggerPlugin.logException(id, e);
		}

		try {
			cubeProgrammerLoc = new StringBuilder("CUBEPROGRAMMER_LOC=")
					.append(MCUExternalToolsPlugin.getCubeProgrammerLocation()).toString();
		} catch (OperationCanceledException | IllegalArgumentException | InterruptedException
				| URISyntaxException | IOException e) {
			MCULoggerPlugin.logException(id, e);
		}

		// Only output to console when explicitly asked
		if (console) {
			for (String s : compilerLocs) {
				System.out.println(s);
			}

			for (String s : openSTLinuxSdkLocs) {
				System.out.println(s);
			}

			for (String s : openSTLinuxSourcesLocs) {
				System.out.println(s);
			}

			System.out.println(makeLoc);
			System.out.println(stlinkserverLoc);
			System.out.println(cubeProgrammerLoc);

			for (String s : gdbserverLocs) {
				System.out.println(s);
			}

			for (String s : gdbserverEnvs) {
				System.out.println(s);
			}

			for (String s : roamingLocs) {
				System.out.println(s);
			}

			for (String s : binaries) {
				System.out.println(s);
			}
			return;
		}
		// Only output locations to plug-in log when plug-in debugging is on
		if (MCUExternalToolsPlugin.isDebuggingStatic()) {
			for (String s : compilerLocs) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

			for (String s : binaries) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

			for (String s : openSTLinuxSdkLocs) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

			for (String s : openSTLinuxSourcesLocs) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

			// The three single locations are logged whether or not their lookups succeeded; a
			// failed lookup leaves its value null.
			MCULoggerPlugin.debugLog(id, true, null, makeLoc);
			MCULoggerPlugin.debugLog(id, true, null, stlinkserverLoc);
			MCULoggerPlugin.debugLog(id, true, null, cubeProgrammerLoc);

			for (String s : gdbserverLocs) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

			for (String s : gdbserverEnvs) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

			for (String s : roamingLocs) {
				MCULoggerPlugin.debugLog(id, true, null, s);
			}

		}
	}

}
