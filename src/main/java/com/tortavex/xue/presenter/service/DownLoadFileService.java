/*
 * Downloads an APK update on a background HandlerThread and installs it only if its package name
 * and signing certificates match the running app. onStartCommand stores the URL from the intent,
 * queues a message for DownloadHandler and shows a custom-layout progress notification. A Timer
 * then redraws that notification every second from the progress field, which the download callback
 * writes. On success or failure the callback stops the service for its start id and cancels the
 * timer task. It then either hands the file to installApk or turns the notification into an error
 * message.
 */
package com.tortavex.xue.presenter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class DownLoadFileService extends Service {
	

	/**
	 * Used both as the HandlerThread priority and as the notification id passed to notify and
	 * cancel.
	 */
	private final int priority = 10; 
	private TimerTask timerTask;
	private NotificationManager notificationManager;
	private Notification notification;
	private Timer timer = new Timer();
	//下载进度
	private int progress; 
	private Looper looper;
	private DownloadHandler handler;
	private String url;
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/***
	 * 安装APK
	 */
	private void installApk(File file) {
		// A file that fails the signature check is deleted and never offered to the installer.
		if (!isSignedLikeThisApp(file)) {
			file.delete();
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From API 24 a file Uri handed to another app throws, so the file is shared through the
		// FileProvider authority with read permission granted; older versions use the plain file
		// Uri.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri contentUri = FileProvider.getUriForFile(this, "com.tortavex.xue.fileprovider",file);
			intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
		}else{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		}
		// Both branches set FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called from a
		// Service context.
		startActivity(intent);
	}

	/**
	 * True only when the archive parses, has at least one signature, declares this app's package
	 * name, and its signature array equals the installed app's element by element; any exception,
	 * such as a missing file, gives false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onCreate() {
		// The download runs on this thread's looper, so handleMessage does not block the main
		// thread.
		HandlerThread thread = new HandlerThread("ServiceStartArguments", priority);
		thread.start();
		// Get the HandlerThread's Looper and use it for our Handler
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		looper = thread.getLooper();
		handler = new DownloadHandler(looper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, starts nothing; otherwise the URL is kept in a
		// field that handleMessage reads when the message runs.
		if(intent!=null) {
			url = intent.getStringExtra("url");
		}else{
			return super.onStartCommand(intent,flags,startId);
		}
		Message msg = handler.obtainMessage();
		// The start id rides in arg1 so the callbacks can call stopSelf(startId), which stops the
		// service only if no later start has arrived.
		msg.arg1 = startId;
		handler.sendMessage(msg);
		showDownloadNotification();
		return START_STICKY;
		
	}
	
	/***	
	 * 更新下载进度
	 */
	void updateProgressNotification() {
		// Reuses the contentView of the notification built in showDownloadNotification, so that
		// method must have set the field first.
		RemoteViews remoteView = notification.contentView;
		remoteView.setTextViewText(R.id.tv_download_progress_text, progress + "%");
		remoteView.setProgressBar(R.id.tv_download_progress, 100, progress, false);
		// For example progress 42 shows "42%" and a bar at 42 of 100; a negative value cancels the
		// notification.
		if(progress>=0 && progress <= 100) {
			notificationManager.notify(priority, notification);
		}else {
			notificationManager.cancel(priority);
		}
	}

	/***
	 *展示 下载进度
	 */
	void showDownloadNotification() {
		RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.view_download_progress);
		remoteView.setTextViewText(R.id.tv_download_progress_text, "");

		notification = new Notification.Builder(this.getApplicationContext()).setContentTitle("开始下载").setContent(remoteView)
				.setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()).setAutoCancel(true).getNotification();
		// Assigning flags replaces what the builder set, including auto-cancel, leaving only the
		// ongoing flag so the notification cannot be swiped away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		notificationManager.notify(priority, notification); 
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				updateProgressNotification();
				
			}
		};
		// The first redraw runs at once, then every 1000 ms on the Timer's thread until a callback
		// cancels the task.
		timer.schedule(timerTask, 0, 1000);
	}
	
	private final class DownloadHandler extends Handler {
		public DownloadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(final Message msg) {

			try {
				// The APK goes into a Download folder on external storage, created if absent; the
				// name embeds the installed versionCode, or 0 if the lookup fails, e.g.
				// bangxuetang_37.apk for versionCode 37.
				final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
						"/Download");
				if(!dir.exists()) {
					dir.mkdirs();
				}
				String name = getPackageName();
				int versionCode = 0;
				try {
					PackageInfo info = getPackageManager().getPackageInfo(name, 0);
					versionCode = info.versionCode;
				} catch (Exception e) {
				}
				TOkHttpClientManager.downloadAsync(url, "bangxuetang_"+versionCode+".apk", dir.getAbsolutePath(), new TOkHttpClientManager.DownloadCallback() {

					@Override
					public void onProgress(long current, long total, boolean isDownloading) {
						//返回是当前进度
						progress = (int) ((float) current / total * 100);
					}

					@Override
					public void onFailure() {

						stopSelf(msg.arg1);
						// Cancelling the timer task stops it from redrawing the progress bar over
						// the error text set below.
						if(timerTask != null) {
							timerTask.cancel();
							timerTask = null;
						}
						RemoteViews remoteView = notification.contentView;
						remoteView.setTextViewText(R.id.tv_download_progress_text, "下载出错");
						remoteView.setViewVisibility(R.id.tv_download_progress, View.GONE);
						// Replacing the ongoing flag with auto-cancel lets the error notification
						// be dismissed.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(priority, notification);

					}

					@Override
					public void onSuccess() {

						stopSelf(msg.arg1);
						if(timerTask != null) {
							timerTask.cancel();
							timerTask = null;
						}
						notificationManager.cancel(priority);

						// The file name is rebuilt the same way as before the download so it
						// points at the file just written.
						String name = getPackageName();
						int versionCode = 0;
						try {
							PackageInfo info = getPackageManager().getPackageInfo(name, 0);
							versionCode = info.versionCode;
						} catch (Exception e) {
						}
						File file = new File(dir.getAbsolutePath() +
								"/bangxuetang_"+versionCode+".apk");
						installApk(file);

					}
				},"aaaa");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}



}
