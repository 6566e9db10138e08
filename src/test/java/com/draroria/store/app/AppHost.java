package com.draroria.store.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.draroria.store.service.MainService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part of a run, as shared/DESIGN.md sets it out, and waiting for answers. */
final class AppHost {

	/** Answers the app's bind by action name with MainService and grants READ_PHONE_STATE. */
	static Application start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(MainService.class.getName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, MainService.class), Robolectric.setupService(MainService.class).onBind(intent));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return app;
	}

	/**
	 * Runs the main looper, its clock moving on, until the condition holds; answers come from real
	 * threads.
	 */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer in time");
			}
			Thread.sleep(20);
		}
	}

	/** The first view of the type in the tree. */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
