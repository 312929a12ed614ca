package fm.castbox.utils.io.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical state machine that runs its messages on one looper. Each message goes to the
 * current state and, while unhandled, on to its parents. Transitions asked for while a message is
 * processed happen after it: the states up to the common parent are exited, those down to the new
 * state entered, and the monitor is told of the change.
 */
public abstract class StateMachine {

	private static final int MSG_TRANSITION = -1;

	private final String name;
	private final Dispatcher monitor;
	private final Map<State, State> parents = new HashMap<>();
	private final List<Message> deferred = new ArrayList<>();
	private final Handler handler;
	private State initialState;
	private State current;
	private State destination;
	private Object payload;
	private boolean processing;

	protected StateMachine(String name, Looper looper, Dispatcher monitor) {
		this.name = name;
		this.monitor = monitor;
		this.handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				process(msg);
			}
		};
	}

	public String getName() {
		return name;
	}

	protected final void addState(State state) {
		addState(state, null);
	}

	protected final void addState(State state, State parent) {
		parents.put(state, parent);
	}

	protected final void setInitialState(State state) {
		initialState = state;
	}

	/** Enters the initial state and its parents, on the machine's looper. */
	public void start() {
		handler.post(() -> {
			current = initialState;
			for (State state : path(initialState)) {
				state.enter(null, null);
			}
		});
	}

	public NameProvider getCurrentState() {
		return current;
	}

	public final void sendMessage(int what) {
		handler.sendMessage(handler.obtainMessage(what));
	}

	public final void sendMessage(int what, int arg1) {
		handler.sendMessage(handler.obtainMessage(what, arg1, 0));
	}

	public final void sendMessage(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public final void sendMessageDelayed(int what, long delayMillis) {
		handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
	}

	public final void sendMessageAtFrontOfQueue(int what, Object obj) {
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(what, obj));
	}

	public final void removeMessages(int what) {
		handler.removeMessages(what);
	}

	/** Keeps a copy of the message until the next transition, then handles it again first. */
	public final void deferMessage(Message msg) {
		Message copy = Message.obtain();
		copy.copyFrom(msg);
		deferred.add(copy);
	}

	public final void transitionTo(NameProvider state) {
		transitionTo(state, null);
	}

	public final void transitionTo(NameProvider state, Object data) {
		destination = (State) state;
		payload = data;
		if (!processing) {
			handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TRANSITION));
		}
	}

	private void process(Message msg) {
		processing = true;
		try {
			if (msg.what != MSG_TRANSITION) {
				State state = current;
				while (state != null && !state.processMessage(msg)) {
					state = parents.get(state);
				}
			}
		} finally {
			processing = false;
		}
		performTransition();
	}

	private void performTransition() {
		while (destination != null) {
			State from = current;
			State to = destination;
			Object data = payload;
			destination = null;
			payload = null;
			List<State> fromPath = path(from);
			List<State> toPath = path(to);
			// the destination itself is always left and entered again, as are its children
			int common = 0;
			while (common < fromPath.size() && common < toPath.size() - 1
					&& fromPath.get(common) == toPath.get(common)) {
				common++;
			}
			for (int i = fromPath.size() - 1; i >= common; i--) {
				fromPath.get(i).exit(to);
			}
			current = to;
			for (int i = common; i < toPath.size(); i++) {
				toPath.get(i).enter(from, data);
			}
			for (int i = deferred.size() - 1; i >= 0; i--) {
				handler.sendMessageAtFrontOfQueue(deferred.get(i));
			}
			deferred.clear();
			if (monitor != null) {
				monitor.dispatch(this, to, from, data);
			}
		}
	}

	/** The state's parents from the root down, then the state itself. */
	private List<State> path(State state) {
		List<State> path = new ArrayList<>();
		for (State s = state; s != null; s = parents.get(s)) {
			path.add(0, s);
		}
		return path;
	}
}
