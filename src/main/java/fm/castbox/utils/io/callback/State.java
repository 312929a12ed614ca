package fm.castbox.utils.io.callback;

import android.os.Message;

/**
 * One state of a {@link StateMachine}. A state that does not handle a message returns false from
 * {@link #processMessage(Message)} and the message goes on to its parent state.
 */
public abstract class State implements NameProvider {

	/** Called when the machine enters this state; data is the payload given to transitionTo. */
	public void enter(NameProvider from, Object data) {
	}

	/** Called when the machine leaves this state on its way to another one. */
	public void exit(NameProvider to) {
	}

	/** Returns true when the message was handled here. */
	public boolean processMessage(Message msg) {
		return false;
	}

	@Override
	public String describe() {
		return getClass().getSimpleName();
	}
}
