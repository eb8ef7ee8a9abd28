/*
 * Downloads an application package into the app's private files as Update.apk as soon as the
 * service is created, and shows its progress in a notification. A worker thread runs downLoadApk,
 * which updates the shared progress field, while a Timer posts a message to TimeHander every
 * second so the handler's thread redraws the notification text. On success the same notification
 * is changed to open the package installer on the saved file. On failure the file is deleted, the
 * timer and queued ticks are cleared, and a separate failure notification is shown.
 */
package com.syrerix.android.cosbuyer.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpDateService extends Service {
	public static String url = "";
	/**
	 * downLoadApk returns INTENT_OK after reading the stream to its end and INTENT_ETTOR after any
	 * exception.
	 */
	final int INTENT_OK = 401;
	final int INTENT_ETTOR = 404;
	final int INTENT_LONG = 403;
	final String UPDATEAPK = "Update.apk";
	private NotificationManager mNotificationManager;
	private Notification notification;
	private Timer timer;
	private RemoteViews contentView;
	/**
	 * Static, so one value is shared by all instances; true means no download thread is running,
	 * and runDownApk starts none while it is false.
	 */
	public static boolean mThread = true;
	/**
	 * hander carries the completion message (what 1) and handler the timer ticks (what 0); both
	 * bind to the thread running onCreate or showNotification, the main thread for a service.
	 */
	private Handler hander;

	private TimeHander handler;
	/**
	 * Written by the download thread and read by TimeHander; it keeps its last value when the
	 * server reports no content length.
	 */
	private int progress = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		hander = new TimeHander();
		initNotification();
		Log.i("service", ">>>>>>>>>>>>>>>>>>>>>>>>>>>onCreate");
		// Called from onCreate, so the download runs once per service creation, not once per start
		// request.
		runDownApk("http://www.maker.example/download/cosbuyer.apk");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("service", ">>>>>>>>>>>>>>>>>>>>>>>>>>>onStart");
	}

	private void initNotification() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
	}

	private void runDownApk(final String link) {
		LogUtil.i("test", "link : " + link);
		showNotification();
		if (mThread) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The flag is cleared inside the worker thread, so it only turns false once
					// the thread actually runs.
					mThread = false;
					if (UpDateService.this.downLoadApk(link) == INTENT_OK) {
						downLoadOk();
					} else {
						// Deleting here keeps a partial download out of the private files
						// directory.
						File file = getFileStreamPath(UPDATEAPK);
						file.delete();
						downLoadError();
					}
					mThread = true;
				}
			}).start();
		}
	}

	/**
	 * 代码实现Notification的显示
	 */
	private void showNotification() {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, "下载", when);

		contentView = new RemoteViews(getPackageName(),
				R.layout.download);
		notification.contentView = contentView;
		contentView.setTextViewText(R.id.text_download, "美妆买手升级进度 0%");
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(0, notification);

		handler = new TimeHander();
		timer = new Timer();
		RemindTask task = new RemindTask(handler);
		// The first tick fires at once and then every 1000 ms, until downLoadOk, downLoadError or
		// onDestroy cancels the timer.
		timer.schedule(task, 0, 1 * 1000);
	}

	private void downLoadError() {
		timer.cancel();
		handler.removeMessages(0); // a tick already queued would bring the progress back
		// cancelAll removes the progress notification (id 0); the failure notice uses id 1, so it
		// appears as a new entry.
		mNotificationManager.cancelAll();
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, "下载失败", when);
		contentView = new RemoteViews(getPackageName(),
				R.layout.download);

		contentView.setTextViewText(R.id.text_download, "下载失败");
		notification.contentView = contentView;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(1, notification);
	}

	private void downLoadOk() {
		timer.cancel();
		// Reuses the progress RemoteViews and id 0, so the existing entry changes its text instead
		// of adding a new one.
		contentView.setTextViewText(R.id.text_download, "下载完成");
		mNotificationManager.notify(0, notification);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getFileStreamPath(UPDATEAPK)),
				"application/vnd.android.package-archive");// 这里的Type
															// 用了Android规定的
															// MIME
															// 进行的描述文档内容
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 因为这里是在Service
														// 启动Activiy 所以要调用
														// Intent.FLAG_ACTIVITY_NEW_TASK
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.contentIntent = contentIntent;
		// contentIntent is set after the notify above, so this message makes TimeHander post the
		// notification again with the install intent attached.
		hander.sendEmptyMessage(1);
	}

	private int downLoadApk(String link) {

		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(link);
			int length = -1;
			int wsize = 0;
			int csize = 0;
			connection = (HttpURLConnection) url.openConnection();
			// Connect and read each give up after 10 seconds, so a stalled server ends in
			// INTENT_ETTOR instead of blocking the thread forever.
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.connect();
			is = connection.getInputStream();
			// World-readable mode lets the separate installer app read this private file through
			// the file URI built in downLoadOk.
			fos = openFileOutput(UPDATEAPK, MODE_WORLD_READABLE);
			byte[] buffer = new byte[10240];
			csize = connection.getContentLength();
			while (-1 != (length = is.read(buffer))) {
				fos.write(buffer, 0, length);
				fos.flush();
				wsize += length;
				if (csize > 0) {
					// Example: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
					// getContentLength returns -1 when the length is unknown, and the guard then
					// avoids dividing by it.
					progress = (wsize * 100) / csize;
				}
				LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>" + progress);
				
			}
			// Returning inside try still runs the finally block, which closes the file, the stream
			// and the connection.
			return INTENT_OK;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return INTENT_ETTOR;
	}

	/**
	 * Runs on the Timer's own thread, so it only posts what 0 and leaves the RemoteViews update to
	 * the handler's thread.
	 */
	class RemindTask extends TimerTask {
		TimeHander hander = null;

		RemindTask(TimeHander hander) {
			this.hander = hander;
		}

		@Override
		public void run() {
			hander.sendEmptyMessage(0);
		}
	}

	class TimeHander extends Handler {
		public TimeHander() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 rewrites the percentage text; what 1 only reposts the notification as
			// downLoadOk left it.
			switch (msg.what) {
			case 0:
				contentView.setTextViewText(R.id.text_download, "美妆买手下载进度"
						+ progress + "%");
				mNotificationManager.notify(0, notification);
				break;
			case 1:
				mNotificationManager.notify(0, notification);
				break;

			default:
				break;
			}

		}

	}

	public void startUpData(String mes, String url) {

		createUpdateDailogApk(mes, url);
	}

	/**
	 * The positive button starts runDownApk with the given link; the negative button only closes
	 * the dialog.
	 */
	public void createUpdateDailogApk(String msgcontent, final String link) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		try {
			builder.setTitle("软件升级").setMessage(msgcontent).setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							runDownApk(link);
							dialog.dismiss();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each button reaches the listener only when one was given.
	 */
	protected void showAlerta(int mes, int title, final AleterListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (null != listener) {
							listener.onOK();
						}
					}

				});
		builder.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (null != listener) {
							listener.onCancle();
						}
					}
				});

		builder.show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further progress ticks once the service ends; a running download thread
		// is not stopped.
		if (timer != null) {
			timer.cancel();
		}
		LogUtil.i("service", ">>>>>>>>>>>>>>>>>>>>>>> onDestroy update");
	}
	
}
