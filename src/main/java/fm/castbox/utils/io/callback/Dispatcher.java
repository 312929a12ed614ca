/*
 * Callback receiving a payload with its origin state, source and destination.
 */
package fm.castbox.utils.io.callback;

public interface Dispatcher {
	void dispatch(StateMachine fromState,
				  NameProvider goSrc,
				  NameProvider goDest, Object payload);
}
