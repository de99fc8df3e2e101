/*
 * Stand-in for the Eclipse workbench, which can't run here: it does the host's
 * part for this plug-in and no more.
 */
package host;

import com.st.stm32cube.ide.mcu.externaltools.MCUExternalToolsPlugin;
import com.st.stm32cube.ide.mcu.externaltools.ui.internal.startup.MCUExternalToolsStartup;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IStartup;

public class EclipseHost {

	public static void main(String[] args) throws Exception {
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, null, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		contribute(registry, "org.eclipse.ui",
				new ByteArrayInputStream("<plugin><extension-point id=\"startup\"/></plugin>".getBytes()));
		contribute(registry, MCUExternalToolsPlugin.getUniqueIdentifier(),
				EclipseHost.class.getResourceAsStream("/plugin.xml"));
		for (String arg : args) {
			if (!arg.startsWith("-")) {
				contribute(registry, arg, new FileInputStream(arg));
			}
		}
		new MCUExternalToolsPlugin().setDebugging(Arrays.asList(args).contains("-debug"));
		if (Arrays.asList(args).contains("-print")) {
			MCUExternalToolsStartup.doPrint(true, true);
			return;
		}
		// Calls earlyStartup directly on this thread, unlike the Eclipse workbench, which calls it
		// in a separate thread after the workbench initializes.
		for (IConfigurationElement e : registry.getConfigurationElementsFor("org.eclipse.ui.startup")) {
			((IStartup) e.createExecutableExtension("class")).earlyStartup();
		}
		Job.getJobManager().join(null, null);
	}

	private static void contribute(IExtensionRegistry registry, String name, InputStream in) {
		registry.addContribution(in, ContributorFactorySimple.createContributor(name), false, name, null, null);
	}

}
