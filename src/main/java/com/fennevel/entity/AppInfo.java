/*
 * Carries one app's name, description, icon, package name and system flag as plain mutable fields.
 * Only the package name can be read back; the rest are set and never read here.
 */
package com.fennevel.entity;

import android.graphics.drawable.Drawable;

/**
 * An app entry filled by PerformanceEngine.
 */
public class AppInfo
{
	private String name;
	private String description;
	private Drawable icon;
	private String packageName;
	private boolean systemApp;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public void setSystemApp(boolean systemApp)
	{
		this.systemApp = systemApp;
	}
}
