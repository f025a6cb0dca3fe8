/*
 * Typed wrapper over a libGDX Preferences store: each getter returns the stored value or the given
 * default, and each setter writes the value and flushes only when asked. The store is chosen by
 * name through a constructor or setRootKey. One of these must run before any get or set, because
 * the no-argument constructor leaves the store unset.
 */
package com.galtetix.fruitssplash.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class RecordManager
{
	private Preferences preference = null;
	
	public RecordManager()
	{
	}
	
	public RecordManager(String gameRecordRootKey)
	{
		preference = Gdx.app.getPreferences(gameRecordRootKey);
	}
	
	/**
	 * Later reads and writes go to the newly named store, and writes not yet flushed to the old
	 * store are not flushed here.
	 */
	public void setRootKey(String key)
	{
		preference = Gdx.app.getPreferences(key);
	}
	
	public int getIntValue(String key, int defaultValue)
	{
		return preference.getInteger(key, defaultValue);
	}
	
	public boolean getBooleanValue(String key, boolean defaultValue)
	{
		return preference.getBoolean(key, defaultValue);
	}

	public String getStringValue(String key, String defaultValue)
	{
		return preference.getString(key, defaultValue);
	}
	
	public float getFloatValue(String key, float defaultValue)
	{
		return preference.getFloat(key, defaultValue);
	}

	/**
	 * With flush false the value stays in memory until a later flush, so a batch of puts can flush
	 * only on the last one.
	 */
	public void setIntValue(String key, int value, boolean flush)
	{
		preference.putInteger(key, value);
		if (flush)
		{
			preference.flush();
		}
	}
	
	public void setBooleanValue(String key, boolean value, boolean flush)
	{
		preference.putBoolean(key, value);
		if (flush)
		{
			preference.flush();
		}
	}
	
	public void setStringValue(String key, String value, boolean flush)
	{
		preference.putString(key, value);
		if (flush)
		{
			preference.flush();
		}
	}
	
	public void setFloatValue(String key, float value, boolean flush)
	{
		preference.putFloat(key, value);
		if (flush)
		{
			preference.flush();
		}
	}
}
