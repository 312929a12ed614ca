/*
 * Contract for objects that give a descriptive string through describe.
 */
package fm.castbox.utils.io.callback;

public interface NameProvider {
	String describe();
}
