/*
 * Queues assets in a libGDX AssetManager, loads them step by step through the polled isLoadFinish,
 * then hands out fonts, sounds, music, atlas regions and frame sequences cut from a region. Atlas
 * lookups go through an ImageManager made on first use and bound to the last TextureAtlas queued,
 * so loading must finish before the first getImage or getAnimation. dispose clears and disposes
 * every asset the manager holds.
 */
package com.galtetix.fruitssplash.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * 游戏资源加载/卸载器
 */
public class ResourceLoader implements Disposable
{
	private AssetManager resLoadManager = null;

	private ImageManager imageManager = null;

	/**
	 * Only the most recently queued atlas is kept, so queueing a second atlas replaces the first.
	 */
	private String imageFileName = null;

	public ResourceLoader()
	{
		resLoadManager = new AssetManager();
	}

	public <T> void load(String fileName, Class<T> type)
	{
		if (type.equals(TextureAtlas.class))
		{
			imageFileName = fileName;
		}
		resLoadManager.load(fileName, type);
	}

	public boolean isLoadFinish()
	{
		// Each call advances loading by one step, so poll it every frame until it returns true.
		return resLoadManager.update();
	}

	public TextureAtlas.AtlasRegion getImage(String imageName)
	{
		if (imageManager == null)
		{
			// Built once; atlases loaded afterwards do not rebind it.
			imageManager = new ImageManager(resLoadManager.get(imageFileName,
					TextureAtlas.class));
		}

		return imageManager.getImage(imageName);
	}

	public BitmapFont getFont(String fontName)
	{
		BitmapFont font = resLoadManager.get(fontName, BitmapFont.class);
		// Linear filtering smooths the font when it is scaled, and the filter is set again on
		// every call.
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}

	public Sound getSound(String soundName)
	{
		return resLoadManager.get(soundName, Sound.class);
	}

	public Music getMusic(String musicName)
	{
		return resLoadManager.get(musicName, Music.class);
	}

	/**
	 * Cuts a grid of width by height frames row by row, left to right, and stops at count.
	 * Example: rows 2, cols 3 and count 4 give frames at (0,0), (w,0), (2w,0) and (0,h). If count
	 * exceeds rows times cols, all rows times cols frames are returned.
	 */
	public Array<TextureRegion> getAnimation(String animationName, int count,
			int width, int height, int rows, int cols)
	{
		if (imageManager == null)
		{
			imageManager = new ImageManager(resLoadManager.get(imageFileName,
					TextureAtlas.class));
		}

		TextureAtlas.AtlasRegion bubbleRes = imageManager.getImage(animationName);

		Array<TextureRegion> animation = new Array<TextureRegion>();

		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < cols; j++)
			{
				// x comes from the column and y from the row, both measured inside the region.
				TextureRegion tmp = new TextureRegion(bubbleRes, j * width, i
						* height, width, height);
				animation.add(tmp);
				if (animation.size == count)
				{
					return animation;
				}
			}
		}

		return animation;
	}

	@Override
	public void dispose()
	{
		if (resLoadManager != null)
		{
			resLoadManager.clear();
			resLoadManager.dispose();
		}
	}

}
