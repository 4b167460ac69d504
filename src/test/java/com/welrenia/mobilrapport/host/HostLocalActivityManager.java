/*
 * Replaces LocalActivityManager under Robolectric with a table of activity controllers keyed by
 * id. startActivity reuses a child only when it is still running and of the same component.
 * Otherwise it destroys the old child and builds a new one, whose parent is the real manager's
 * parent activity. currentId names the shown child, and the group's dispatch calls pass pause and
 * resume on to that child only, while destroy tears down every child in insertion order.
 */
package com.welrenia.mobilrapport.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host glue for Robolectric: the framework's LocalActivityManager fails on SDK 35, so this one
 * builds each embedded screen with Robolectric, with the group as its parent, keeps the screens
 * by id and hands back their windows, as a device's activity group does.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
	/**
	 * The framework object being shadowed; only its mParent field is read.
	 */
	@RealObject
	LocalActivityManager real;

	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
	private String currentId;
	/**
	 * Ids of the children that are currently resumed. pause and resume act only when this set
	 * changes, so a repeated call sends nothing to the controller.
	 */
	private final java.util.Set<String> resumed = new java.util.HashSet<>();

	private void pause(String id) {
		if (id != null && resumed.remove(id)) {
			children.get(id).pause();
		}
	}

	private void resume(String id) {
		if (id != null && resumed.add(id)) {
			children.get(id).resume();
		}
	}

	@SuppressWarnings("unchecked")
	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> current = currentId == null ? null : children.get(currentId);
		ActivityController<? extends Activity> existing = children.get(id);
		// Switching to another id pauses the shown child first; starting the same id again skips
		// this.
		if (current != null && current != existing) {
			pause(currentId);
		}
		// Same id, still running and same component: the child is switched to and resumed without
		// being rebuilt, so its state is kept.
		if (existing != null && !existing.get().isFinishing()
				&& existing.get().getComponentName().equals(intent.getComponent())) {
			currentId = id;
			resume(id);
			return existing.get().getWindow();
		}
		if (existing != null) {
			// A finishing child, or one of another component under this id, is torn down before
			// the new one is built.
			destroyActivity(id, true);
		}
		Class<? extends Activity> screen;
		try {
			screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
		// The parent is set before create, so the child already sees the group as its parent
		// during onCreate.
		shadowOf(controller.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
		// postCreate gets a null bundle because this manager never saves or restores state.
		controller.create().start().postCreate(null).resume();
		children.put(id, controller);
		resumed.add(id);
		currentId = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = children.get(id);
		return c == null ? null : c.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> c = children.remove(id);
		if (c == null) {
			return null;
		}
		Window w = c.get().getWindow();
		if (resumed.remove(id)) {
			c.pause();
		}
		c.stop().destroy();
		if (id.equals(currentId)) {
			currentId = null;
		}
		return w;
	}

	/**
	 * Children are created in startActivity, and no state is kept, which is also why
	 * saveInstanceState returns null.
	 */
	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		resume(currentId);
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		pause(currentId);
	}

	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void removeAllActivities() {
		dispatchDestroy(true);
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		// Iterates over a copy because destroyActivity removes each entry from the map.
		for (String id : new ArrayList<>(children.keySet())) {
			destroyActivity(id, finishing);
		}
	}
}
