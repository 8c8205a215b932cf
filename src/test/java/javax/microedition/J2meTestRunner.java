// Robolectric runner that loads the javax.microedition classes inside the sandbox.
package javax.microedition;

import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * Robolectric never loads "javax." classes in its sandbox: they come from the plain class path,
 * so the J2ME layer there would see the plain android.graphics classes (native methods
 * unbound) and not the sandbox's, which the game code uses. Tests that run code touching
 * javax.microedition.* (Graphics, Image, Sprite, DrawPolygon) use this runner, which makes the
 * sandbox load javax.microedition.* like the game's own classes. Its name in the do-not-acquire
 * list keeps the runner itself out of the sandbox and gives it sandboxes of its own.
 */
public class J2meTestRunner extends RobolectricTestRunner {
	/**
	 * Package prefix that Config acquires into the sandbox; the trailing dot keeps out names that
	 * merely begin with javax.microedition.
	 */
	private static final String PREFIX = "javax.microedition.";

	public J2meTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * Starts from Robolectric's configuration for this test method and changes only which classes
	 * are acquired.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		b.doNotAcquireClass(J2meTestRunner.class.getName());
		// Passes every collection from the builder to Config unchanged, so the result differs from
		// the built configuration only in shouldAcquire.
		return new Config(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex);
	}

	private static class Config extends InstrumentationConfiguration {
		Config(Map<String, String> classNameTranslations, Collection<MethodRef> interceptedMethods,
				Collection<String> instrumentedPackages, Collection<String> instrumentedClasses,
				Collection<String> classesToNotAcquire, Collection<String> packagesToNotAcquire,
				Collection<String> classesToNotInstrument, Collection<String> packagesToNotInstrument,
				String classesToNotInstrumentRegex) {
			super(classNameTranslations, interceptedMethods, instrumentedPackages,
					instrumentedClasses, classesToNotAcquire, packagesToNotAcquire,
					classesToNotInstrument, packagesToNotInstrument, classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			// Any javax.microedition class is loaded by the sandbox, which overrides the base rule
			// that leaves javax. classes to the plain class path; the runner itself is still
			// excluded.
			if (name.startsWith(PREFIX) && !name.equals(J2meTestRunner.class.getName())) {
				return true;
			}
			// All other names keep the base decision, including the do-not-acquire entries taken
			// from the builder.
			return super.shouldAcquire(name);
		}
	}
}
