package com.syvebex.hometown.heroes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

/**
 * Posts the notification scheduled by MainClass.setAlram, using the title and message extras,
 * after a 200 ms vibration.
 */
public class Mak_AlarmReceiver extends BroadcastReceiver{
	 
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		
		Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(200);
		
		 
		
		long when = System.currentTimeMillis();
		// The id is the time modulo 1,000,000, so separate alarms normally post separate
		// notifications rather than replacing one another.
		int id = (int)(when%1000000L);
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, title, when);
		
		Intent notificationIntent = new Intent(context, WallBreakerActivity.class);
		// Tapping the notification reuses an existing WallBreakerActivity instead of stacking a
		// new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
						
		notification.setLatestEventInfo(context, title, message, pIntent);
		
		// The notification is removed once tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.sound = Uri.parse("android.resource://com.syvebex.hometown.heroes/"+R.raw.alarm);
		notificationManager.notify(id, notification);		
	}
	
}
