/*
 * Runs the host entry point with the given arguments and captures everything it writes to standard
 * output and error in one buffer. The captured text is then checked against the expected listing
 * of tool locations, both when printed with -print and when logged through startup with -debug.
 */
package com.st.stm32cube.ide.mcu.externaltools.ui.internal.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.EclipseHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.junit.Test;

public class MCUExternalToolsStartupTest {

	/**
	 * Expected lines in printed order; LISTING[3] is the MAKE_LOC line, leading spaces included.
	 */
	private static final String[] LISTING = { "COMPILER_LOC=file:/st/gcc13 (gcc13)",
			"COMPILER_LOC=file:/st/gcc12 (gcc12)", "OPENSTLINUX_SDK_LOC=file:/st/sdk (sdk)",
			"    MAKE_LOC=/st/make tools", "STLINKSERVER_LOC=/st/stlink-server", "CUBEPROGRAMMER_LOC=/st/programmer",
			"GDBSERVER_LOC=file:/st/stlink-gdb (stlink-gdb)", "GDBSERVER_ENV=STLINK_GDB_ENV (stlink-gdb)",
			"Tool_Compiler.binary-name=arm-none-eabi-gcc (gcc13)",
			"Tool_GdbServer.binary-name=ST-LINK_gdbserver (stlink-gdb)", "Tool_Make.binary-name=make (make)" };

	private String run(String... args) throws Exception {
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		// This runs after setOut, so errors go to the same buffer and keep their place among the
		// normal lines.
		System.setErr(System.out);
		try {
			EclipseHost.main(args);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
			// Clears the default registry provider so the next run can install its own.
			RegistryProviderFactory.releaseDefault();
		}
		return out.toString();
	}

	@Test
	public void printsEveryLocationOnTheConsole() throws Exception {
		assertEquals(String.join("\n", LISTING) + "\n", run("-print", "stubs/tools.xml"));
	}

	@Test
	public void startupLogsTheLocationsWhenDebugging() throws Exception {
		String log = run("-debug", "stubs/tools.xml");
		for (String line : LISTING) {
			assertTrue(line, log.contains("DEBUG " + line + "\n"));
		}
	}

	@Test
	public void startupLogsNothingWithoutDebuggingOrUnderJUnit() throws Exception {
		assertEquals("", run("stubs/tools.xml"));
		System.setProperty("eclipse.application", "org.eclipse.pde.junit.runtime.coretestapplication");
		try {
			// With eclipse.application set to the PDE JUnit application, startup prints only this
			// notice, even with -debug.
			assertEquals("JUnit is running, exiting IStartup from Externaltools plugin...\n", run("-debug", "stubs/tools.xml"));
		} finally {
			System.clearProperty("eclipse.application");
		}
	}

	@Test
	public void unresolvableLocationIsLoggedAndPrintedAsNull() throws Exception {
		String output = run("-print", "src/test/resources/bad-location.xml", "stubs/tools.xml");
		assertTrue(output.contains("ERROR java.net.MalformedURLException"));
		// The error line comes first, so only the end of the output is compared: the listing with
		// the whole MAKE_LOC line replaced by null.
		assertTrue(output.endsWith(String.join("\n", LISTING).replace(LISTING[3], "null") + "\n"));
	}

}
