/*
 * Stand-in for the Chartboost ad SDK's error kinds; the stand-in never fails, so none is raised.
 */
package com.chartboost.sdk.Model;

public final class CBError {
	/**
	 * This enum has no constants here, unlike the SDK's.
	 */
	public enum CBImpressionError {
	}

	public enum CBClickError {
	}
}
