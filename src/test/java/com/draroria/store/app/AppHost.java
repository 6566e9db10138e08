package com.draroria.store.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonBuff;
import com.draroria.store.net.http.HttpCallback;
import com.draroria.store.service.MainService;
import com.draroria.store.util.HttpUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part of a run, as shared/DESIGN.md sets it out, and waiting for answers. */
final class AppHost {

	/** Answers the app's bind of MainService with that service and grants READ_PHONE_STATE. */
	static Application start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MainService.class);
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

	/** Hands the requester's HTTP callback a whole reply of another command than it asked. */
	static void replyWithCommand(Object requester, int cmd) throws Exception {
		BsonBuff body = new BsonBuff();
		body.appendString("res", "0");
		byte[] packet = HttpUtil.buildPacket(new CommonHeaderProtocol(), (short) cmd, body.GetArray());
		body.Destroy();
		for (Field field : requester.getClass().getDeclaredFields()) {
			if (HttpCallback.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				((HttpCallback) field.get(requester)).onResponse(200, null, packet, packet.length, true);
			}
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
