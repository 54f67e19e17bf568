/*
 * Queues and runs video downloads through the SDK Downloader one at a time, using the downloading
 * list from DBManager as the queue. At creation it registers media and connectivity receivers and
 * resumes the first entry with status 1, or else the first with status 3. Clients bind to
 * DownloadBinder to start, pause, cancel or restart downloads and to read progress. The shared
 * downloadListener drives the queue: on status 300 it moves on to the entry after the paused
 * video, and on 400 it marks the video done and moves on. It also posts progress and state
 * Messages through EventBusManager. currentDownloader, currentVideoId and currentName describe the
 * single active download and are changed by the binder, the listener and both receivers.
 */
package com.tortavex.xue.presenter.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.io.File;
import java.util.List;
import java.util.TimerTask;

public class DownloadService extends Service {

	/**
	 * Local binder returned by onBind; its methods read and change the service's fields directly.
	 */
	public class DownloadBinder extends Binder {

		public int getProgress() {
			return progress;
		}

		public String getProgressText() {
			return progressText;
		}

		public boolean isIdle() {
			return idle;
		}

		public void pauseCurrent() {
			// Only a downloader in status 200 is paused, so calling this with nothing running does
			// nothing.
			if (currentDownloader != null &&
					currentDownloader.getStatus() == 200) {
				currentDownloader.pause();
			}
		}
		public void resumeOrStart() {
			// Does nothing while a download is in status 200; otherwise reloads the queue and
			// passes an empty id, which makes startNextAfter start from the last entry and wrap to
			// the first entry with status 3 or 1.
			if (currentDownloader == null ||
					currentDownloader.getStatus() != 200) {
				binder.reloadDownloadList();
				startNextAfter("");
			}
		}

		public void reloadDownloadList() {
			// Replaces the list reference with a fresh query; startNextAfter walks whichever list
			// is held at the time.
			downloadList = DBManager.getDownLoadingList();
		}

		public void cancelCurrent() {
			// currentDownloader and currentVideoId are cleared only when a downloader in status
			// 200 was cancelled; a paused downloader stays referenced.
			if (currentDownloader != null &&
					currentDownloader.getStatus() == 200) {
				currentDownloader.cancel();
				currentDownloader = null;
				currentVideoId  = "";

			}
		}
		public void cancelVideo(String ccid) {
			// Acts only when ccid is the active video; a null ccid throws.
			if (ccid.equals(currentVideoId)) {
				cancelCurrent();
				currentVideoId = "";
			}
		}
		public void startVideo(final String ccid,final String name) {
			// cancelCurrent runs first, so the status check below finds either null or a
			// downloader not in status 200; the new downloader's id and name are recorded only
			// when createDownloader returns one.
			cancelCurrent();
			if (currentDownloader != null &&
					currentDownloader.getStatus() == 200) {
				currentDownloader.cancel();
			}
			currentDownloader = createDownloader(ccid,name);
			if (currentDownloader != null) {
				startDownloader(currentDownloader);
				currentVideoId = ccid;
				currentName = name;
			}
		}
	}

	private final int notificationId = 10;
	private final String logTag = "DownloadService";
	private int progress;
	private String progressText;
	/**
	 * False from a status 200 event until a pause, finish or resetState.
	 */
	private boolean idle = true;
	private DownloadBinder binder = new DownloadBinder();
	private NotificationManager notificationManager;
	private TimerTask progressTimer;
	/**
	 * startTime and lastBytes mark the start of the current speed window; lastUpdateTime throttles
	 * handleProcess.
	 */
	private long startTime = 0;
	private long lastBytes = 0;
	private long lastUpdateTime = 0;
	private String currentName = null;
	private String currentVideoId = null;
	/**
	 * Last mediaSize seen by handleProcess, stored in the database when status 400 arrives.
	 */
	private long totalBytes = 0;

	/**
	 * Built when the network drops or turns mobile while the current video has status 3 in the
	 * database, and started when wifi returns.
	 */
	private Downloader pendingDownloader = null;
	private boolean paused = false;
	private List<VideoCacheBean> downloadList = null;
	private Downloader currentDownloader = null;



	public DownloadService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
		registerReceivers();
		resumeDownloads();
	}

	/**
	 * An entry with status 1 ends the scan at once; otherwise the first entry with status 3 is
	 * started after the loop. E.g. statuses [3, 2, 1] start the third entry and [2, 3, 3] start
	 * the second; a null list does nothing.
	 */
	private void resumeDownloads() {
		downloadList = DBManager.getDownLoadingList();
		if (downloadList == null) {
			return;
		}
		String name = "";
		String ccid = "";
		for (int i = 0; i < downloadList.size(); i++) {
			if (downloadList.get(i).downloadStatus == 1) {
				// Returns without change when a downloader is already in status 200.
				if (currentDownloader != null &&
						currentDownloader.getStatus() == 200) {
					return;
				}
				if (currentDownloader != null &&
						currentDownloader.getStatus() == 200) {
					currentDownloader.cancel();
				}
				currentDownloader = createDownloader(
						downloadList.get(i).ccid,downloadList.get(i).name);
				if (currentDownloader != null) {
					startDownloader(currentDownloader);
					currentName = downloadList.get(i).name;
					currentVideoId = downloadList.get(i).ccid;
				}else {
					// createDownloader gives null for an empty ccid or when StorageUtil returns no
					// file.
					Toast.makeText(XApplication.getInstance(),"下载异常",Toast.LENGTH_SHORT).show();
				}
				return;
			} else if(downloadList.get(i).downloadStatus == 3){
				//当有多个等待任务时，获取第一个
				if (ccid.equals("")) {
					ccid = downloadList.get(i).ccid;
					name = downloadList.get(i).name;
				}
			}
		}

		if (!ccid.equals("")) {
			currentName = name;
			currentVideoId = ccid;
			if (currentDownloader != null &&
					currentDownloader.getStatus() == 200) {
				currentDownloader.cancel();
			}
			//有多个视频在等待
			currentDownloader = createDownloader(ccid,name);
			if (currentDownloader != null) {
				startDownloader(currentDownloader);
				currentName = name;
				currentVideoId = ccid;
			}else {
				Toast.makeText(XApplication.getInstance(),"下载异常",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Joins id and name with a double underscore, e.g. "abc" and "intro" give "abc__intro".
	 */
	private String buildKey(String ccid,String name) {
		return ccid + "__" + name;
	}

	/**
	 * Finds the first position holding ccid and starts the first later entry with status 3 or 1.
	 * Failing that, it searches from the front up to and including that position. E.g. statuses
	 * [1, 4, 3]: after the first entry it starts the third; after the third it wraps and starts
	 * the first. A null ccid, empty list or unknown ccid starts nothing. Synchronized because both
	 * the listener and the binder call it.
	 */
	private synchronized void startNextAfter(String ccid) {
		if (ccid == null) {
			return;
		}
		if (downloadList != null && downloadList.size() > 0) {
			if(ccid.equals("")) {
				ccid = downloadList.get(downloadList.size()-1).ccid;
			}
			for (int i = 0; i < downloadList.size(); i++) {
				if (downloadList.get(i).ccid.equals(ccid)) {
					if (i > downloadList.size() - 1) {
						break;
					}
					boolean hasStartDownload = false;
					for(int j=i+1;j<downloadList.size();j++) {
						if (downloadList.get(j).downloadStatus == 3 ||
								downloadList.get(j).downloadStatus == 1) {
							if (currentDownloader != null &&
									currentDownloader.getStatus() == 200) {
								currentDownloader.cancel();
							}
							currentDownloader = createDownloader(
									downloadList.get(j).ccid,downloadList.get(j).name);
							if (currentDownloader != null) {
								startDownloader(currentDownloader);
								currentName = downloadList.get(j).name;
								currentVideoId = downloadList.get(j).ccid;
							}
							hasStartDownload = true;
							break;
						}
					}
					if (hasStartDownload) {
						break;
					}

					//未开启下载 从头查找到i(含i)
					for(int j=0;j<=i;j++) {
						if (downloadList.get(j).downloadStatus == 3 ||
								downloadList.get(j).downloadStatus == 1) {
							if (currentDownloader != null &&
									currentDownloader.getStatus() == 200) {
								currentDownloader.cancel();
							}
							currentDownloader = createDownloader(
									downloadList.get(j).ccid,downloadList.get(j).name);
							if (currentDownloader != null) {
								startDownloader(currentDownloader);
								if (j < downloadList.size()) {
									currentName = downloadList.get(j).name;
									currentVideoId = downloadList.get(j).ccid;
								}
							}
							break;
						}
					}
					break;

				}
			}
		}
	}

	/**
	 * A null intent only logs; any other start reloads the queue and starts the next download
	 * unless one is in status 200.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			Log.i(logTag, "intent is null.");
			return START_STICKY;
		}
		binder.resumeOrStart();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		binder.cancelCurrent();
		resetState();
		notificationManager.cancel(notificationId);
		super.onTaskRemoved(rootIntent);
	}


	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void handleStatus(String ccid, int status) {//200、100、300、400
			// Status events are dropped with no network, or on a non-wifi network when mobile
			// downloads are off in settings; then neither the queue nor the progress state moves.
			if(!NetworkUtil.isNetworkAvailable(XApplication.getInstance())) {
				return;
			}
			if(!NetworkUtil.getNetworkType(XApplication.getInstance()).equals("wifi") && !SettingsManager.getInstance(XApplication.getInstance()).isMobileDownloadEnabled()) {
				return;
			}

			switch (status) {
				case 200: {

					Log.i(logTag, "DOWNLOAD -----" + ccid);

					startTime = System.currentTimeMillis(); //用于计算下载的实时速度
					// lastUpdateTime 0 lets the next progress callback pass the 2 second throttle
					// at once, and lastBytes 0 makes the first speed window report 0.
					lastUpdateTime = 0;
					totalBytes = 0;
					progress = 0;
					progressText = "";
					lastBytes = 0;
					idle = false;

					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("id", ccid);//视频id
					bundle.putString("name", currentName);
					message.what = 8;//开始下载
					message.setData(bundle);
					EventBusManager.getInstance().post(message);
					Log.i(logTag, "download -----"+ccid);
					break;
				}
				case 300: { //暂停

					Log.i(logTag, "PAUSE -----" + ccid);


					idle = true;
					// The reloaded list still holds the paused video, so the search starts after
					// it and reaches it again last if its status is 3 or 1.
					binder.reloadDownloadList();
					startNextAfter(ccid);
					break;
				}
				case 400: {    //下载完成
					Log.i(logTag, "FINISH -----" + ccid);


					// Status 4 is written with the last media size seen in handleProcess, before the
					// reload, which then leaves this video out: the next one is searched from the front.
					DBManager.updateByCcid(ccid,4,totalBytes);
					idle = true;
					binder.reloadDownloadList();
					startNextAfter("");

					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("id", ccid);//视频id
					bundle.putString("name", currentName);
					message.what = 7;//下载完成
					message.setData(bundle);
					EventBusManager.getInstance().post(message);
					Log.i(logTag, "finish -----"+ccid);
					break;
				}
				default: {
					break;
				}
			}
		}

		// 下载进度
		@Override
		public void handleProcess(long downloadSize, long mediaSize, String ccid) {
			// 两次处理之间至少间隔2秒
			if (System.currentTimeMillis() - lastUpdateTime < 2000) {
				return;
			} else {
				Log.i(logTag, "handleProcess videoId = " + ccid);
				// After the throttle, callbacks for any video other than currentVideoId are
				// ignored and leave lastUpdateTime unchanged.
				if (!ccid.equals(currentVideoId)) {
					return;
				}
			}
			lastUpdateTime = System.currentTimeMillis();
			totalBytes = mediaSize;
			// Double division: 30 MB of 120 MB gives 25; a result above 100 is not posted.
			progress = (int)(((double)downloadSize/(double)mediaSize) *100);

			if (progress <= 100) {
				progressText = NetworkUtil.formatSize(downloadSize).concat(" M / ").concat(NetworkUtil.formatSize(mediaSize).concat(" M"));
				String sizeString =  NetworkUtil.formatSize(mediaSize).concat(" M");
				long currentTime = System.currentTimeMillis();
				// Only after at least two whole seconds since startTime are the speed and database
				// progress updated, and the window restarts here. E.g. 4,194,304 new bytes over 4
				// s gives 1024 k/s.
				int wasteTimes = (int) ((currentTime - startTime) / 1000);
				int speed = 0;
				if (wasteTimes > 1) {
					DBManager.updateDownLoadProgress(ccid,progress);
					long fileSize = downloadSize - lastBytes;
					if (lastBytes == 0) {
						speed = 0;
					} else {
						speed = (int)(fileSize / wasteTimes) / 1024;
					}
					lastBytes = downloadSize;
					startTime = currentTime;
				}


				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("id", "" + ccid);//视频id
				bundle.putInt("progress", progress);//下载进度
				bundle.putString("progresstext", progressText);//下载文件实际大小
				bundle.putString("name", currentName);
				bundle.putString("total", sizeString);
				// The speed key is left out while speed is 0, as in the first window after a
				// start.
				if (speed > 0) {
					bundle.putString("speed", speed + "k/s");//下载速度
				}

				message.what = 6;
				message.setData(bundle);
				EventBusManager.getInstance().post(message);

			}
		}

		@Override
		public void handleException(DreamwinException exception, int status) {
			// When the selected storage has no free bytes, message 49 is posted, every video is
			// set to status 2 and the current download paused; only storage types other than 1
			// also clear currentVideoId. Separately, error code -10 with status 300 posts message
			// 51.
			Log.i(logTag, exception.getErrorCode().Value() + " : " + status);

			if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 1) {
				if (StorageUtil.getExternalFreeBytes() <= 0) {
					Message message = new Message();
					message.what = 49;//存储空间不足
					EventBusManager.getInstance().post(message);
					DBManager.updateVideoAll(2);
					binder.pauseCurrent();
				}
			} else {
				if (StorageUtil.getSdCardFreeBytes() <= 0) {
					Message message = new Message();
					message.what = 49;//存储空间不足
					EventBusManager.getInstance().post(message);

					DBManager.updateVideoAll(2);
					binder.pauseCurrent();

					currentVideoId = "";
				}
			}



			if (exception.getErrorCode().Value() == -10 &&
					status == 300) {

				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ccid",currentVideoId);
				bundle.putString("name",currentName);
				message.what = 51;//网络错误
				message.setData(bundle);
				EventBusManager.getInstance().post(message);

			}

		}

		@Override
		public void handleCancel(String ccid) {
			Log.i(logTag, "cancel download, videoId: " + ccid);
			resetState();
			notificationManager.cancel(notificationId);
		}


	};

	/**
	 * Clears progress fields and marks the service idle.
	 */
	private void resetState() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		progress = 0;
		progressText = null;
		idle = true;
	}

	private void registerReceivers() {
		// Because mediaFilter has a data scheme, only intents with file data match it;
		// networkFilter has no scheme, so connectivity broadcasts reach networkReceiver through
		// it.
		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.setPriority(1000);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		mediaFilter.addDataScheme("file");
		mediaFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 注册广播
		registerReceiver(mediaReceiver, mediaFilter);
		registerReceiver(networkReceiver, networkFilter);
	}

	@Override
	public void onDestroy() {
		// Both receivers are registered in onCreate, so both are unregistered here.
		super.onDestroy();
		// 取消广播
		unregisterReceiver(mediaReceiver);
		unregisterReceiver(networkReceiver);
	}


	// Media Broadcast Receiver
	private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only eject is handled: storage type becomes 1 and message 50 is posted. The download
			// is paused only if the database has a downloading entry whose path contains the app's
			// Android/data folder and a current video is set.
			if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) { //存储卡被移除
				SettingsManager.getInstance(XApplication.getInstance()).setStorageType(1);
				Message message = new Message();
				message.what = 50;//主动删除文件路径&存储卡被拔出
				EventBusManager.getInstance().post(message);

				VideoCacheBean videoCacheBean = DBManager.getDownLoading();
				if (videoCacheBean == null) {
					return;
				}
				if (currentVideoId == null) {
					return;
				}
				String path = videoCacheBean.path;
				if (path == null || !path.contains("/Android/data/com.tortavex.xue")) {
					return;
				}

				Toast.makeText(context,"内存卡已拔出,重新插入继续下载或者删掉文件重新缓存到手机内部存储",Toast.LENGTH_SHORT).show();

				message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("id","" + currentVideoId);//视频id
				bundle.putString("name",currentName);
				message.what = 9;//暂停下载
				message.setData(bundle);
				EventBusManager.getInstance().post(message);
				if (currentDownloader == null) {
					return;
				}
				// currentVideoId is cleared only when a running downloader was actually paused.
				if (currentDownloader != null &&
						currentDownloader.getStatus() == 200) {
					currentDownloader.pause();
					currentVideoId = "";
				}

			}
		}
	};


	// Network changes
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 如果相等的话就说明网络状态发生了变化
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				String netWorkState = NetworkUtil.getNetworkType(getApplicationContext());
				// XApplication.deviceId holds the last network type seen; only a change is
				// handled, and it is updated at the end, except after an early return for no
				// current video.
				if (!netWorkState.equals(XApplication.deviceId)) {
					// No network or a mobile network both post message 51, pause the download and
					// prepare a pending downloader for wifi.
					if ("".equals(netWorkState)) {//断网
						if (currentVideoId == null || currentVideoId.equals("")) {
							return;
						}
						Message message = new Message();
						message.what = 51;//网络错误
						Bundle bundle = new Bundle();
						bundle.putString("ccid",currentVideoId);
						message.setData(bundle);
						EventBusManager.getInstance().post(message);
						binder.pauseCurrent();
						preparePendingDownloader();
					}
					if ("2G".equals(netWorkState) || "3G".equals(netWorkState) || "4G".equals(netWorkState)) {
						if (currentVideoId == null || currentVideoId.equals("")) {
							return;
						}

						Message message = new Message();
						message.what = 51;//网络错误
						Bundle bundle = new Bundle();

						bundle.putString("ccid",currentVideoId);
						message.setData(bundle);
						EventBusManager.getInstance().post(message);
						binder.pauseCurrent();
						preparePendingDownloader();
					} else if ("wifi".equals(netWorkState)) {
						// Back on wifi, the downloader prepared earlier becomes current and
						// starts; currentVideoId was not changed when it was prepared.
						if (pendingDownloader != null) {
							currentDownloader = pendingDownloader;
							startDownloader(pendingDownloader);
							pendingDownloader = null;
						}
					}

					XApplication.deviceId = netWorkState;

				}
			}
		}
	};

	/**
	 * Pauses whatever is in status 200 first, then starts a downloader in status 100 or resumes
	 * one in status 300, attaching the listener in both cases.
	 */
	private void startDownloader(Downloader downloader) {
		binder.pauseCurrent();
		if (downloader == null) {
			Toast.makeText(XApplication.getInstance(),"下载异常",Toast.LENGTH_SHORT).show();
			return;
		}
		if (downloader.getStatus() == 100) {
			downloader.setDownloadListener(downloadListener);
			downloader.start();
		}
		if (downloader.getStatus() == 300) {
			downloader.setDownloadListener(downloadListener);
			downloader.resume();
		}
	}

	/**
	 * Only a current video whose database status is 3 gets a fresh downloader; the storage type is
	 * read again, so the file follows the current setting.
	 */
	private void preparePendingDownloader() {
		if (currentVideoId == null || currentVideoId.equals("")) {
			return;
		}
		if (DBManager.checkDownLoadStatus(currentVideoId) != 3) {
			return;
		}
		File file = StorageUtil.getPcmFile(
				currentName + "_" + currentVideoId , SettingsManager.getInstance(XApplication.getInstance()).getStorageType());
		if (null == file) {
			return;
		}
		DBManager.addVideoPath(currentVideoId,file.getAbsolutePath());
		pendingDownloader = new Downloader(file, currentVideoId,
				"YOUR_CC_USER_ID",
				"YOUR_CC_API_KEY");
		pendingDownloader.setReconnectLimit(2);
	}

	/**
	 * Returns null for a null or empty ccid or when StorageUtil gives no file for name_ccid;
	 * otherwise records the path in the database before building a downloader allowed two
	 * reconnects.
	 */
	private Downloader createDownloader(String ccid,String name) {
		if (ccid == null || ccid.equals("")) {
			return null;
		}
		File file = StorageUtil.getPcmFile(
				name + "_" + ccid, SettingsManager.getInstance(XApplication.getInstance()).getStorageType());
		if (null == file) {
			return null;
		}
		DBManager.addVideoPath(ccid,file.getAbsolutePath());
		Downloader toReturn = new Downloader(file, ccid,
				"YOUR_CC_USER_ID",
				"YOUR_CC_API_KEY");
		toReturn.setReconnectLimit(2);
		return toReturn;
	}
}
