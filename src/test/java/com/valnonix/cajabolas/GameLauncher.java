/*
 * Prints what it finds and has no assertions, so it fails only if something throws. The scene text
 * is taken once before idling and once after, so the two listings show how far the balls moved in
 * those 5 s.
 */
package com.valnonix.cajabolas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches MainActivity as Android does, runs the engine five seconds and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void run() throws ReflectiveOperationException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Nivel: " + GameStartTest.level(activity).mMap.getName());
		System.out.println("Ayuda: " + ((TextView) activity.findViewById(R.id.txtBefore)).getText());
		System.out.println("Música: " + ((ToggleButton) activity.findViewById(R.id.chkMusica)).getText()
				+ ", efectos: " + ((ToggleButton) activity.findViewById(R.id.chkEfectos)).getText());
		// Captured before idling, because idleFor moves the balls.
		String start = describe(activity.getScene());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("Al empezar:\n" + start + "Tras 5 s:\n" + describe(activity.getScene()));
	}

	private static String describe(Scene scene) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChildByIndex(i);
			// The cast assumes every child of the scene is an Entity.
			Object what = ((Entity) child).getUserData();
			// Balls and targets are told apart by their user data and checked first; any other
			// Rectangle counts as a wall, and children of other kinds, such as the background
			// sprite, are not listed. %.0f rounds the positions to whole pixels.
			if (what instanceof CaraBola || what instanceof DestinoBolas) {
				out.append(String.format("  %s en (%.0f, %.0f)%n", what instanceof CaraBola ? "bola" : "destino",
						child.getX(), child.getY()));
			} else if (child instanceof Rectangle) {
				out.append(String.format("  pared en (%.0f, %.0f)%n", child.getX(), child.getY()));
			}
		}
		return out.toString();
	}
}
