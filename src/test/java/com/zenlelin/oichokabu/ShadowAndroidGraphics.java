/*
 * Robolectric runs this method in place of AndroidGraphics.checkGL20, so the GLES 2.0 check always
 * answers true.
 */
package com.zenlelin.oichokabu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * テスト用: libGDXはEGL(ネイティブ)でGLES 2.0の有無を調べるが、Robolectricには
 * EGLがないので、あると答える
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
