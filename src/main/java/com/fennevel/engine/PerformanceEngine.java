/*
 * Reads device memory and process statistics, lists running and installed third-party apps as
 * AppInfo entries, and asks the system to kill processes or free cache storage. All methods share
 * the application Context, ActivityManager and PackageManager captured in the constructor.
 * boostSpeed chains getRunningAppList into kill, while getCacheSize and boostMemory call hidden
 * PackageManager methods through reflection and get answers back through binder observers. Cache
 * sizes are not returned directly but posted later as a Message through the caller's Handler.
 */
package com.fennevel.engine;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;

import com.fennevel.entity.AppInfo;
import com.fennevel.util.AndroidUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PerformanceEngine
{
	private Context context = null;
	private ActivityManager activityManager = null;
	private PackageManager packageManager = null;

	public PerformanceEngine(Context context)
	{
		// Only the application Context is kept, so the engine holds no reference to the activity
		// or service that created it.
		this.context = context.getApplicationContext();

		this.activityManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		this.packageManager = this.context.getPackageManager();
	}

	public long getAvaliableMem()
	{
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		// availMem is in bytes; dividing twice by 1024 gives whole MiB, truncated, so
		// 1,610,612,736 bytes yields 1536.
		return (memInfo.availMem / 1024 / 1024);
	}

	public long getTotalMem()
	{
		String memInfoFile = "/proc/meminfo";// 系统内存信息文件
		String firstLine = null;
		RandomAccessFile rReader = null;
		try
		{
			rReader = new RandomAccessFile(memInfoFile, "r");
			firstLine = rReader.readLine();

		} catch(IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				rReader.close();
			} catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		String[] tokens = firstLine.split(" ");

		// The line is split on single spaces and the number is the second-to-last token because
		// "kB" is last; 3969628 kB divided by 1024 gives 3876 MiB.
		return Long.valueOf(tokens[tokens.length - 2]) / 1024;
	}

	public List<AppInfo> getRunningAppList()
	{
		PackageManager pm = context.getPackageManager();

		List<AppInfo> appInfoList = new ArrayList<AppInfo>();
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager
				.getRunningAppProcesses();
		for(int i = 0; i < procList.size(); i++)
		{
			// Only the first package of each process is looked up and shown.
			String[] pkgList = procList.get(i).pkgList;
			try
			{
				ApplicationInfo appInfo = pm
						.getApplicationInfo(pkgList[0], PackageManager.GET_META_DATA);
				// System apps and this app are left out of the list.
				if(AndroidUtil.isSystemApp(appInfo)
						|| appInfo.packageName.equals(context.getPackageName()))
				{
					continue;
				}

				String mem = "";
				int[] pids = new int[] { procList.get(i).pid };
				Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pids);
				if(memInfo.length > 0)
				{
					// getTotalPrivateDirty reports kB, so 20480 becomes "20.00MB"; with no memory
					// info the description stays empty.
					mem = String.format("%.2f", memInfo[0].getTotalPrivateDirty() / 1024.0)
							+ "MB";
				}

				AppInfo appInfoElem = new AppInfo();
				appInfoElem.setName(appInfo.loadLabel(pm).toString());
				appInfoElem.setDescription(mem);
				appInfoElem.setIcon(appInfo.loadIcon(pm));
				appInfoElem.setPackageName(appInfo.packageName);
				appInfoList.add(appInfoElem);
			} catch(PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}

		return appInfoList;
	}

	public List<AppInfo> getAppList()
	{
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();
		List<ApplicationInfo> appList = this.packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for(ApplicationInfo app : appList)
		{
			// Kept apps must have a launcher intent and allow user data clearing, and are never
			// this app.
			if(!this.canClearData(app) || app.packageName.equals(this.context.getPackageName()))
			{
				continue;
			}

			AppInfo appInfo = new AppInfo();
			appInfo.setName(app.loadLabel(packageManager).toString());
			appInfo.setIcon(app.loadIcon(packageManager));
			appInfo.setPackageName(app.packageName);
			appInfo.setSystemApp(AndroidUtil.isSystemApp(app));

			appInfoList.add(appInfo);
		}

		return appInfoList;
	}

	public void kill(String processName)
	{
		// Takes a package name; boostSpeed passes each running app's package name.
		this.activityManager.killBackgroundProcesses(processName);
	}

	@SuppressLint("NewApi")
	public long getCacheSize(final Bundle data, final Handler handler)
	{
		// The caller's Bundle must carry "packageName"; the same Bundle gets extSize and intSize
		// added and travels as the Message data, so the receiver reads everything from it.
		String pkgName = data.getString("packageName");

		long cacheSize = 0;
		try
		{
			// hidden API; the result arrives asynchronously through the handler
			Method getPackageSizeInfo = this.packageManager.getClass().getMethod(
					"getPackageSizeInfo", String.class, IPackageStatsObserver.class);

			getPackageSizeInfo.invoke(packageManager, pkgName,
					new IPackageStatsObserver.Stub()
					{
						public void onGetStatsCompleted(PackageStats pStats, boolean isSucceeded)
								throws RemoteException
						{
							long size = 0;
							// External cache size is read only on API 11 and later; otherwise
							// extSize is 0.
							if(Build.VERSION.SDK_INT >= 11)
							{
								size = pStats.externalCacheSize;
							}

							data.putLong("extSize", size);
							data.putLong("intSize", pStats.cacheSize);

							Message msg = new Message();
							msg.setData(data);

							// The observer runs on a binder thread, so the Handler carries the
							// result onto its own looper.
							handler.sendMessage(msg);
						}
					});
		} catch(NoSuchMethodException e)
		{
			// ignore
		} catch(IllegalArgumentException e)
		{
			// ignore
		} catch(IllegalAccessException e)
		{
			// ignore
		} catch(InvocationTargetException e)
		{
			// ignore
		}

		// The returned value is always 0; if reflection throws, the exception is swallowed and no
		// Message is ever sent.
		return cacheSize;
	}

	public boolean canClearData(ApplicationInfo app)
	{
		// An app with no launch intent, or without FLAG_ALLOW_CLEAR_USER_DATA set, is reported as
		// not clearable.
		if(this.packageManager.getLaunchIntentForPackage(app.packageName) == null)
		{
			return false;
		}

		if((app.flags & ApplicationInfo.FLAG_ALLOW_CLEAR_USER_DATA) == 0)
		{
			return false;
		}

		return true;
	}

	private String getImportanceName(int importance)
	{
		String importanceName = "";
		// Unlisted importance values map to an empty string.
		switch(importance)
		{
		case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
			importanceName = "Background";
			break;
		case ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY:
			importanceName = "Empty";
			break;
		case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
			importanceName = "Foreground";
			break;
		case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
			importanceName = "Preceptible";
			break;
		case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
			importanceName = "Service";
			break;
		case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
			importanceName = "Visible";
			break;
		default:
			break;
		}

		return importanceName;
	}

	private static long getEnvironmentSize()
	{
		File root = Environment.getDataDirectory();
		String path = root.getPath();
		StatFs sf = new StatFs(path);

		// Multiplying block size by block count gives the partition's total bytes, the base for
		// the request in boostMemory.
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		return blockSize * blockCount;// 总存储空间
	}

	public void boostMemory()
	{
		@SuppressWarnings("rawtypes")
		Class[] parameterTypes = { long.class, IPackageDataObserver.class };
		try
		{
			// hidden API; requesting almost the whole data partition makes the system drop app caches
			Method freeStorageAndNotify = this.packageManager.getClass().getMethod(
					"freeStorageAndNotify", parameterTypes);
			Long memory = getEnvironmentSize() - 1;
			Object[] arglist = { memory, new IPackageDataObserver.Stub()
			{
				// The observer only logs the package name it is given; boostMemory returns without
				// waiting for it.
				public void onRemoveCompleted(String packageName, boolean succeeded)
						throws RemoteException
				{
					Log.v("removed", packageName);
				}
			} };
			freeStorageAndNotify.invoke(this.packageManager, arglist);
		} catch(NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch(IllegalAccessException e)
		{
			e.printStackTrace();
		} catch(InvocationTargetException e)
		{
			e.printStackTrace();
		}
		
	}

	public int boostSpeed()
	{	
		List<AppInfo> runningAppList = this.getRunningAppList();
		int count = 0;
		for(AppInfo runningApp : runningAppList)
		{
			this.kill(runningApp.getPackageName());
			// The count is the number of kill requests sent, equal to the running list's size, not
			// a count of processes confirmed stopped.
			count ++;
		}
		return count;
	}
}
