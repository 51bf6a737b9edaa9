/*
 * Draws screen lights kept by integer id, each as a fan of triangles. Each fan runs from the
 * light's color at its position to the same color at zero alpha at its distance, so the light
 * fades outward. Lights are added or replaced with addLight, then moved or recolored by id.
 * setColor and updatePosition need that id to exist, since IntMap.get returns null otherwise.
 * drawLight takes the camera's projection and draws every light in one ShapeRenderer batch.
 */
package com.zaltalio.baseframe.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

/**
 * 画面に重ねる光(中心が明るく外へ向けて消える円)
 * 中心の光はID 0。Direction_Bottom は位置から上へ広がる半円。
 */
public class LightManager {
	public enum Type {
		Point, Direction_Bottom
	}

	private static final int SEGMENTS = 48;

	private static class Light {
		Type type;
		Vector2 pos;
		float distance;
		Color color = new Color(1, 1, 1, 0.5f);
	}

	private final IntMap<Light> lights = new IntMap<Light>();
	private final ShapeRenderer renderer = new ShapeRenderer();
	private final Color edge = new Color();

	public void addCenterLight(Vector2 pos, float distance) {
		addLight(0, Type.Point, pos, distance);
	}

	public void addLight(int id, Type type, Vector2 pos, float distance) {
		Light light = new Light();
		light.type = type;
		// Copied, so a later change to the caller's vector does not move the light; updatePosition
		// writes into this copy.
		light.pos = new Vector2(pos);
		light.distance = distance;
		lights.put(id, light);
	}

	public void setColor(int id, Color color) {
		lights.get(id).color.set(color);
	}

	public void updatePosition(int id, Vector2 pos) {
		lights.get(id).pos.set(pos);
	}

	public void drawLight(Camera camera) {
		renderer.setProjectionMatrix(camera.combined);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Additive blending: overlapping lights add up and brighten what lies beneath instead of
		// covering it.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		for (Light light : lights.values()) {
			edge.set(light.color);
			edge.a = 0f;
			// Angles 0 to PI sweep from the right through straight up to the left, giving the
			// upper half circle.
			float range = light.type == Type.Direction_Bottom ? MathUtils.PI : MathUtils.PI2;
			for (int i = 0; i < SEGMENTS; i++) {
				// With 48 segments a full circle gives wedges of 7.5 degrees each; a half circle
				// gives 3.75 degrees.
				float a1 = range * i / SEGMENTS;
				float a2 = range * (i + 1) / SEGMENTS;
				renderer.triangle(light.pos.x, light.pos.y,
						light.pos.x + MathUtils.cos(a1) * light.distance, light.pos.y + MathUtils.sin(a1) * light.distance,
						light.pos.x + MathUtils.cos(a2) * light.distance, light.pos.y + MathUtils.sin(a2) * light.distance,
						light.color, edge, edge);
			}
		}
		renderer.end();
		// Restores ordinary alpha blending for whatever is drawn next.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void dispose() {
		renderer.dispose();
	}
}
