package com.syvebex.hometown.heroes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that hands each frame, the surface size and the font setup to the native library. The
 * static helpers below all share the context and services that the constructor stores.
 */
public class MainClass implements GLSurfaceView.Renderer{
	long  threadTime = 0;
	public static  Context			mContext;
	public static  Resources		mRes;
	public static  WallBreakerActivity	activity;
	static Vibrator vibe;
	static boolean isVib = true;
	
	static byte[] resData;
	static Bitmap bitmap;
// 스태틱 변수
	public static final int NO_TOUCH = -100;
	static SoundPlayer splay;
	
	/**
	 * The native methods below resolve against this library, so it must be loaded before any of
	 * them is called.
	 */
	static
	{
		System.loadLibrary("MainLib");
	}	
	static BitmapFactory.Options option = new BitmapFactory.Options();
	   
	 public static String useCheatName;
	 public static String []cheatList = null;
	 public static int GAME_WIDTH = 1280;
	 public static int GAME_HEIGHT = 720;

	 int screen_width;
	 int screen_height;
	  
	 /**
	  * Sets the static mContext, mRes, vibe and splay that every static helper here uses, so one
	  * MainClass must be constructed before any of them runs.
	  */
	 public MainClass(Context context) {
		 
		super();
		
		/** 사운드 플레이어 **/
		splay	  = new SoundPlayer(context);

		mContext  = context;
		mRes	  = context.getResources();
		vibe = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// These decode options are shared by every MakeBitmap call.
		option.inSampleSize = 1;
		option.inPurgeable = true;
		option.inDither = true;
		
	}
	   
	 /**
	  * Schedules a one-shot RTC alarm `second` seconds from now that broadcasts title and message
	  * to Mak_AlarmReceiver. second * 1000 is int arithmetic, so second must stay at or below
	  * 2,147,483.
	  */
	 public static void setAlram(String title, String message,int second)
	    {
	    	
	    	long targetTime = System.currentTimeMillis() + second * 1000;
	    	
	    	AlarmManager  alarmManager =    (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
	 	   
	    	Intent intent = new Intent(mContext, Mak_AlarmReceiver.class);
	    	intent.putExtra("title", title);
	    	intent.putExtra("message", message);
	    	
	    	// The request code is the current time modulo 10, one of the codes 0 to 9 that
	    	// releaseAlarm cancels, so calls normally get their own PendingIntent and earlier alarms
	    	// stay scheduled. For example, 1,700,000,123,456 ms gives code 6.
	    	PendingIntent pender = PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis()%10), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	   	    alarmManager.set(AlarmManager.RTC, targetTime, pender);
	    }

	    /**
	     * Cancels the Mak_AlarmReceiver broadcasts under request codes 0 to 9. A failure on one
	     * code is ignored and the loop goes on.
	     */
	    public static void releaseAlarm()
	    {
	    	for(int i=0;i!=10;i++)
	    	{
	    	 try{   	
		 	 AlarmManager  alarmManager =    (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		  	 	
		 	   
		 	    Intent intent = new Intent(mContext, Mak_AlarmReceiver.class);
		 	   	PendingIntent pender = PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);	
		 	   	
		 	   	 
		 	   	alarmManager.cancel(pender);
	 	        }
	         	catch(Exception e)
	    	    {
	 	        
	            }
	    	}
	    }
	    
	    /**
	     * Vibrates for `time` ms, but only while setVib has left isVib true.
	     */
	    public static void startVib(int time)
		{
			if(isVib)
			{
				vibe.vibrate(time);
			}
		}
		
		public static void setVib(boolean b)
		{
			isVib =b;
		}
		
		public static void googlePlusLogin()
		{
			activity.startGoogleLogin();
		}
		
		/**
		 * Replaces the app-private file with the first len bytes of data, so len must not exceed
		 * data.length. The name is trimmed. Errors are printed and swallowed, so the caller gets
		 * no failure signal.
		 */
		public static void saveData(String fileName,byte []data,int len)
		{
			try
			{
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.write(data,0,len);
			byte []temp = baos.toByteArray();
			
			
					FileOutputStream fos = mContext.openFileOutput(fileName.trim(), Context.MODE_PRIVATE);
					try{fos.write(temp,0,temp.length);}
					finally{fos.close();}
					dos.close();
					baos.close();
			} catch (Exception e) {e.printStackTrace();}
		}
		
		public static void removeData(String fileName)
		{
			try {
				mContext.deleteFile(fileName.trim());		
	       } catch (Exception e1) {}
		}
		
		/**
		 * The result is also kept in the static resData. It is null when the file cannot be
		 * opened, and an empty file gives an empty array.
		 */
		public static byte[] loadData(String fileName)
		 {
		  resData = null;		
		  try 
			  {      
		        FileInputStream fis = mContext.openFileInput(fileName.trim());
				int length = fis.available();
				resData   =    new byte[length];
				int pos = 0;
				int readPos = 0;
				do
				{
				// read may return fewer bytes than asked for, so pos and length track what is
				// still missing.
				readPos = fis.read(resData, pos, length);
				pos+= readPos;
				length-=readPos;
				}while(length>0);
				fis.close();	
	       } 
		  catch (Exception e) 
		  {
			  e.printStackTrace();
	  	  }
			return resData;
		 }
		
		public static void setClipBoard(String text) {
			WallBreakerActivity.cM.setText(text);
			WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_SET_CLIPBOARD);
		}
		
		public static void splay(int index,int loop)
		{
			splay.playEffectSound(index,loop);
		}
		
		public static void playBGM(int index , boolean isLoop)
		{
			splay.playBGMSound(index, isLoop);
		}
		public static void stopSound() {
			splay.stop();
		}
		public static void getInputText(int mode)
	       {
	    	   WallBreakerActivity.runHandler(mode);
	       }

		/**
		 * Looks up a raw resource by name in this package. An unknown name gives id 0,
		 * openRawResource then throws, and null is returned after logging.
		 */
		public static byte[] LoadResource(String fileName)
		  {
			int id = mRes.getIdentifier(fileName, "raw", "com.syvebex.hometown.heroes");
			DataInputStream mainDis;
			try {
				mainDis = new DataInputStream(mRes.openRawResource(id));
		      	int length     =   mainDis.available();
		   	    resData =    new byte[length];
		  	    mainDis.readFully(resData,0,length);
		  	    mainDis.close();
		  	    mainDis  			 = null;
		        return resData;
		      	} catch (Exception e) {
		         
		         Log.d("MAK",e.toString());
		         Log.d("MAK","return null");
		    
		         return null;
		      	}
		  }

		/**
		 * Only one decoded bitmap is kept. The previous one is recycled first, so callers must be
		 * finished with the last returned bitmap before calling again.
		 */
		public static Object MakeBitmap(byte[]data, int length) {
			if(bitmap!=null)
			{
				bitmap.recycle();
				bitmap = null;
			}
			bitmap = BitmapFactory.decodeByteArray(data, 0, length, option);
			
			return bitmap;
		}

		/**
		 * Both values go to the background task as strings, with isKakao as its decimal text.
		 */
		public static void MakeBitmapFromURL(String imgURL, int isKakao) {
			new BmpFromURL().execute(imgURL , isKakao+"");
		}
		
		/**
		 * Appends the name unless an equal one is already listed. The array grows by one per new
		 * name.
		 */
		public static void addCheatList(String cheat_name)
		{
			if(cheatList!=null)
			{
				
				for(int i=0;i!=cheatList.length;i++)
				{
					if(cheatList[i].equals(cheat_name))
					return;
				}
				String []temp = new String[cheatList.length+1];
				for(int i=0;i!=cheatList.length;i++)
				{
					temp[i]=cheatList[i];
				}
				temp[cheatList.length] = cheat_name;
				cheatList  = null;
				cheatList = temp;
			}
			else
			{
				cheatList = new String[1];
				cheatList[0] = cheat_name;
			}
		}
		 
		/**
		 * Returns true at the first installed package whose name contains any listed substring,
		 * and records that package in useCheatName. With no list it returns false without querying
		 * packages.
		 */
		public static boolean isCheckCheat()
		{
			 
			if(cheatList!=null)
			{
			PackageManager pm = mContext.getPackageManager(); 
			List<ApplicationInfo> appList = pm.getInstalledApplications(0); 
			int nSize = appList.size();
			int cSize = cheatList.length;
			for (int i = 0 ; i < nSize; i++) 
			{ 
				for(int j=0;j < cSize;j++) 
				{ 
					if(appList.get(i).packageName.indexOf(cheatList[j]) != -1) 
					{ 
						useCheatName = appList.get(i).packageName; 
						return true; 
					} 
				}
			} 
			}
			return false;
		}
		 

		/**
		 * Same substring test for a single name. useCheatName is not changed.
		 */
		public static boolean isCheckCheat(String cheat_name)
		{
			 
			PackageManager pm = mContext.getPackageManager(); 
			List<ApplicationInfo> appList = pm.getInstalledApplications(0); 
			int nSize = appList.size(); 
			for (int i = 0 ; i < nSize; i++) 
			{ 
				if(appList.get(i).packageName.indexOf(cheat_name) != -1) 
				{ 
					return true; 
				} 
			} 
			return false;
		}
		
		
		public static void buyCashItem(String googleID)
		{
			 WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_CHARGE,googleID);
		}
	 
		public static void showWeb(String url,int mode)
		{
			WebViewActivity.webURL = url;
			// webViewMode is reset to 0 whatever mode is. Mode only picks the handler message.
			WebViewActivity.webViewMode =0;
			if(mode==0)
				WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_SHOW_WEB);	
			else
				WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_SHOW_WEB2);	
		}
		
		public static void showHelp(int mode)
		{
			Log.d("MAK","mode:"+mode);
			WebViewActivity.webViewMode = mode;
			WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_SHOW_WEB);
		}

		public static void finishGame() {
			
			  // Ends the process immediately, so no lifecycle callbacks run.
			  android.os.Process.killProcess(android.os.Process.myPid());
			
		}
		
		public static void showLoading() {
			WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_SHOW_LOADING);
		}
		
		public static void hideLoading() {
			WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_HIDE_LOADING);
		}
		
		public native static void getDeviceInfo(int width,int height, String deviceID,int versionCode);

		public native static void mainReader(byte[] resData, int length);

		public native static void mainDraw();
		   
		public native static void stopApp();
		public native static void resumeApp();
		
		public native static void getTouchInfo(int mode,int type, int x, int y);

		public native static void getClrKeyInput();

		public native static void sendInputText(int mode, String result);

		public native static void getBitmapFromURL(Bitmap bitmap, int isKakao);

		public native static void getKakaoInfoComplete();
		
		public native static void kakaoError(int method, int sCode, int rCode, String rError);
		
		public native static void addKakaoUser(String kakaoUserID,
				String kakaoName, byte kakaoSex, byte kakaoAge, String kakaoThumbURL);

		public native static void addKakaoAppUser(String kakaoAppUserID,
				String kakaoNameApp, byte kakaoSexApp, byte kakaoAgeApp,
				String kakaoThumbURLApp, byte mode);
   
		public native static void DrawTexture(int texture, float srcLeft, float srcTop, float srcRight, float srcBottom, float dstWidth,
				float dstHeight, float dstLeft, float dstTop, int rotWidth, int rotHeight, int flipX, int flipY,
				float angle, float alpha);
		
		public native static void SetColor(float r, float g, float b);
		
		public native static void getInviteResult(String gameRequestID, byte state);
		
		public native static void getGCMID(String regKey);
		
		public native static void returnTitle();

		public native static void useCheat(String cheatName);
		
		public native static void successGoogleLogin(String nickName, String googleid,String themeUrl);
		
		public native static void failGoogleLogin();
		
		public native static void chargeSuccess(String cashIndex, String applicationIndex);
		  @Override
		  public void onDrawFrame(GL10 gl) 
		  {
			
				mainDraw();		
				// Caps the frame rate near 50 fps. threadTime holds the end of the previous frame,
				// so here it becomes the elapsed time. For example, 12 ms elapsed sleeps 8 ms. The
				// first frame starts from 0 and never sleeps.
				threadTime = System.currentTimeMillis() - threadTime;
				   if(threadTime<20)
				   {
					   try{
					   Thread.sleep(20 - threadTime);
					   }catch (Exception e) {}
				   }
				   threadTime=System.currentTimeMillis(); 	
		  }

		  @Override
		  public void onSurfaceChanged(GL10 gl, int width, int height) {
			  // Called on every surface change, so the native side always gets the current size.
			  getDeviceInfo(width,height,WallBreakerActivity.deviceID,WallBreakerActivity.versionCode);
			  
			
		  }

		  @Override
		  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			  // Font textures need a live GL context, so they are built here.
			  MakFont.SetMakFont(gl);
		  }
}
