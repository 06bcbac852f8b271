/*
 * Wraps the system NotificationManager in a single shared instance that posts plain and
 * progress-bar notifications by integer ID. init must run with a Context before get is called, and
 * that first Context is kept in a static field for every builder. IDs from createOneId are tracked
 * in a list; cancel removes an ID from it, and cancelAll walks it.
 */
package com.common.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * NOTIFICATION 管理
 */
public class CNotifiManager {

	NotificationManager mNotificationManager;
	List<Integer> mIdList = new ArrayList<Integer>();
	static Context mCtx;
	static CNotifiManager sInstance;

	/**
	 * Throws instead of creating an instance, so callers depend on init having run first.
	 */
	public static CNotifiManager get() {
		if (sInstance == null) {
			throw new RuntimeException("NotificatManager==null");
		}
		return sInstance;
	}

	/**
	 * Only the first call builds the instance; later Contexts are ignored.
	 */
	public static CNotifiManager init(Context c) {
		if (sInstance == null) {
			sInstance = new CNotifiManager(c);
		}
		return sInstance;
	}

	private CNotifiManager(Context c) {
		mCtx = c;
		mNotificationManager = (NotificationManager) mCtx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 
	 * @return NOTIFICATION ID
	 */
	public int createOneId() {
		// The new ID equals the current list size, so on an empty list two calls return 0 and then
		// 1.
		int id = mIdList.size();
		mIdList.add(id);
		return id;
	}

	/**
	 * 普通显示
	 * 
	 * @param larIcon
	 *            下拉时的大图标
	 * @param smaIcon
	 *            显示在状信息栏上的小图标
	 * @param title
	 *            标题
	 * @param info
	 *            内容
	 * @param ticker
	 *            子文本
	 * @param i
	 */
	public void showNormal(int id, String title, int smaIcon,
			Bitmap larIcon, String info, String ticker, PendingIntent i) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mCtx);
		mBuilder.setSmallIcon(smaIcon);
		mBuilder.setContentIntent(i);
		mBuilder.setAutoCancel(true);
		if (larIcon != null) {
			mBuilder.setLargeIcon(larIcon);
		}
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(info);
		mBuilder.setSubText(ticker);

		Notification notification = mBuilder.build();
		mNotificationManager.notify(id, notification);
	}

	/**
	 * 显示下载进度
	 * 
	 * @param id
	 * @param icon
	 * @param title
	 * @param totalSize
	 * @param currentSize
	 * @param i
	 */
	public void showDownload(int id, int icon, String title,
			long totalSize, long currentSize, PendingIntent i) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mCtx);
		mBuilder.setSmallIcon(icon);
		mBuilder.setContentTitle(title);
		mBuilder.setContentIntent(i);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		// Both sizes are narrowed to int, so they must fit in the int range for the bar to be
		// right.
		mBuilder.setProgress(Long.valueOf(totalSize).intValue(),
				Long.valueOf(currentSize).intValue(), false);
		Notification notification = mBuilder.build();
		mNotificationManager.notify(id, notification);
	}

	public void cancelAll() {
		// Cancels each tracked ID but leaves it in the list.
		for (int i : mIdList) {
			mNotificationManager.cancel(i);
		}
	}

	public void cancel(int id) {
		mNotificationManager.cancel(id);
		// Passing an Integer removes the matching value rather than the element at that index.
		mIdList.remove(Integer.valueOf(id));
	}
}
