package com.galtetix.fruitssplash.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Thin lookup over one texture atlas, which it does not own or dispose.
 */
public class ImageManager {
	/**
	 * 纹理集
	 */
	private TextureAtlas _textureAtlas = null;

	/**
	 * 构造函数，保存纹理集
	 * 
	 * @param textureAtlas
	 *            纹理集
	 */
	public ImageManager(TextureAtlas textureAtlas) {
		_textureAtlas = textureAtlas;
	}

	/**
	 * 根据图像的名字获取图像的TextureRegion
	 * 
	 * @param imageFileName
	 *            图像名
	 * @return TextureRegion对象
	 */
	public TextureAtlas.AtlasRegion getImage(String imageFileName) {
		// Returns null when the atlas has no region of that name.
		return _textureAtlas.findRegion(imageFileName);
	}
}
