/*
 * Lazily created singleton that keeps one AssetManager and a table from numeric ID to asset path.
 * Assets are registered with load, optionally loaded in bulk with finishLoading, and fetched by
 * ID; a fetch for an unregistered ID registers the path from GameResource first, and a fetch for
 * an asset not yet loaded blocks until it is ready.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.IntMap;

/**
 * テクスチャアトラス、フォント、スキンをIDで管理する(シングルトン)
 * load で登録したものはファイルの拡張子で種類を決める。未登録のフォントとスキンは
 * GameResource のパスから読み込む。
 */
public class TextureManager {
	private static TextureManager instance;

	private final AssetManager assets = new AssetManager();
	private final IntMap<String> paths = new IntMap<String>();

	public static TextureManager getInstance() {
		if (instance == null) instance = new TextureManager();
		return instance;
	}

	/**
	 * 読み込みを予約する(finishLoading または最初の取得で読み込まれる)
	 */
	public void load(int id, String path) {
		// Registering the same path again for an ID is ignored; a different path first unloads the
		// asset registered before.
		if (path.equals(paths.get(id))) return;
		release(id);
		paths.put(id, path);
		// The asset type comes from the extension: ".fnt" loads as BitmapFont, ".json" as Skin,
		// anything else as TextureAtlas.
		assets.load(path, typeOf(path));
	}

	public void finishLoading() {
		assets.finishLoading();
	}

	public void release(int id) {
		String path = paths.remove(id);
		// IDs that were never registered are ignored.
		if (path != null && assets.contains(path)) assets.unload(path);
	}

	public TextureAtlas.AtlasRegion findRegion(int id, String name) {
		return this.<TextureAtlas>get(id, TextureAtlas.class).findRegion(name);
	}

	public NinePatch findPatch(int id, String name) {
		return this.<TextureAtlas>get(id, TextureAtlas.class).createPatch(name);
	}

	public BitmapFont getFont(int id) {
		return get(id, BitmapFont.class);
	}

	public Skin getSkin(int id) {
		return get(id, Skin.class);
	}

	private <T> T get(int id, Class<T> type) {
		// An unregistered ID is registered on demand, with the resource path chosen by the
		// requested type: the font path for BitmapFont, the skin path for Skin, and the texture
		// path otherwise.
		if (!paths.containsKey(id)) {
			GameResource res = GameState.getInstance().getResource();
			String path;
			if (type == BitmapFont.class) path = res.getFontPath(id);
			else if (type == Skin.class) path = res.getSkinPath(id);
			else path = res.getTexturePath(id);
			load(id, path);
		}
		String path = paths.get(id);
		// finishLoadingAsset blocks until just this asset is ready, so a fetch right after load
		// still returns it.
		if (!assets.isLoaded(path)) assets.finishLoadingAsset(path);
		return assets.get(path, type);
	}

	private static Class<?> typeOf(String path) {
		if (path.endsWith(".fnt")) return BitmapFont.class;
		if (path.endsWith(".json")) return Skin.class;
		return TextureAtlas.class;
	}

	public void dispose() {
		assets.dispose();
		// Disposing the AssetManager unloads everything it holds, and clearing the instance lets
		// the next getInstance start over.
		instance = null;
	}
}
