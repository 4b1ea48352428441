/*
 * Base class that keeps the Context given to its constructor for subclasses.
 */
package com.fennevel.engine;

import android.content.Context;

public class Engine
{
	protected Context context;
	
	public Engine(Context context)
	{
		this.context = context;
	}
}
