/*
 * The main game activity, which hosts an OpenGL view rendered by MainClass and a background thread
 * that requests a frame every mainThreadTime milliseconds. Game code calls the static runHandler
 * methods to post work for this activity to do, such as opening text input, web pages, dialogs or
 * a purchase; that work runs in lHandler. Text and purchase results come back through
 * onActivityResult, where activity_result_status chooses how to read them. Pause and resume stop
 * or restart the app and its looping music, and a resume after a long pause sends the game back to
 * the title.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.Plus;

public class WallBreakerActivity extends BaseGameActivity implements Runnable{
    View mView;
    private MyProgressDialog loadingDialog;
    static ClipboardManager cM;
    static Typeface tf;
    TextView tView;
    MainClass renderer;
    WebView mWebView;
    MakSView view;
    Activity mainAc;

    boolean isPressButton;

    /**
     * Time of the last pause. onCreate also sets it, so the first onResume passes the ten-minute
     * check.
     */
    long pauseTime;
    /**
     * Render-loop sleep time: 10 ms while resumed and 1000 ms while paused. run() reads it again
     * on each loop.
     */
    int mainThreadTime=10;
    AudioManager audioManager;
    public static String deviceID, googleID, googleName, googleAccessToken;
    public static int versionCode;

    public static final int ACTIVITY_RESULT_TEXT_INPUT=0;
    public static final int ACTIVITY_RESULT_GOOGLE_CHARGE=1;
    public static final int ACTIVITY_RESULT_KAKAO_LOGIN=2;
    /**
     * Chooses how onActivityResult reads a result. It is shared by every launch, so the last value
     * set decides the branch.
     */
    public static int activity_result_status=ACTIVITY_RESULT_TEXT_INPUT;

    public static final int HANDLER_NONE=-1;
    public static final int HANDLER_INPUT_ID=0;
    public static final int HANDLER_INPUT_FRIEND_ID=1;
    public static final int HANDLER_INPUT_COUPON=2;
    public static final int HANDLER_SHOW_WEB=10;
    public static final int HANDLER_QUIT_APP=11;
    public static final int HANDLER_CHARGE=12;
    public static final int HANDLER_SHOW_WEB2=13;

    public static final int HANDLER_SHOW_LOADING=18;
    public static final int HANDLER_HIDE_LOADING=19;

    public static final int HANDLER_KAKAO_LOGIN=20;
    public static final int HANDLER_KAKAO_GET_INFO=21;
    public static final int HANDLER_KAKAO_LOGOUT=22;
    public static final int HANDLER_KAKAO_SEND_MESSAGE=23;
    public static final int HANDLER_KAKAO_SEND_LINK_MESSAGE=24;
    public static final int HANDLER_KAKAO_SEND_INVITE_LINK_MESSAGE=25;
    public static final int HANDLER_KAKAO_UNREGISTER=26;

    public static final int HANDLER_SET_CLIPBOARD=27;
    /**
     * Static target of runHandler, set to lHandler in onCreate; calls made before then have no
     * handler.
     */
    static MyHandler myHandler;
    MyHandler lHandler=new MyHandler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the mode that runHandler posted; handlerMode holds only the latest one
            // and goes back to HANDLER_NONE after every message.
            switch(msg.what){
                // The request code is msg.what, so MainClass.sendInputText learns which input (0,
                // 1 or 2) the text is for.
                case HANDLER_INPUT_ID:
                    activity_result_status=ACTIVITY_RESULT_TEXT_INPUT;
                    Intent intent=new Intent(WallBreakerActivity.this,TextActivity.class);
                    TextActivity.InputMaxLength=15;
                    TextActivity.InputMode=0;
                    startActivityForResult(intent,msg.what);
                    break;

                case HANDLER_INPUT_FRIEND_ID:
                    activity_result_status=ACTIVITY_RESULT_TEXT_INPUT;
                    intent=new Intent(WallBreakerActivity.this,TextActivity.class);
                    TextActivity.InputMaxLength=15;
                    TextActivity.InputMode=0;
                    startActivityForResult(intent,msg.what);
                    break;

                // Coupon input allows 16 characters and mode 2, which limits input to printable
                // ASCII without spaces.
                case HANDLER_INPUT_COUPON:
                    activity_result_status=ACTIVITY_RESULT_TEXT_INPUT;
                    intent=new Intent(WallBreakerActivity.this,TextActivity.class);
                    TextActivity.InputMaxLength=16;
                    TextActivity.InputMode=2;
                    startActivityForResult(intent,msg.what);
                    break;

                // WebViewActivity chooses its page from its own static webViewMode and webURL,
                // which must be set before this message.
                case HANDLER_SHOW_WEB:
                    intent=new Intent(WallBreakerActivity.this,WebViewActivity.class);
                    startActivity(intent);
                    break;

                // Opens the same webURL in an outside viewer through ACTION_VIEW instead of the
                // in-app WebView.
                case HANDLER_SHOW_WEB2:
                    intent=new Intent(Intent.ACTION_VIEW, Uri.parse(WebViewActivity.webURL));
                    startActivity(intent);
                    break;

                case HANDLER_QUIT_APP:
                    showDialog(1); break;

                case HANDLER_SHOW_LOADING:
                    createLoadingDialog("receiving data...");
                    break;

                // The field is cleared after dismissing so that createLoadingDialog can show a new
                // dialog next time.
                case HANDLER_HIDE_LOADING:
                    if(WallBreakerActivity.this.loadingDialog!=null){
                        WallBreakerActivity.this.loadingDialog.dismiss();
                        WallBreakerActivity.this.loadingDialog=null;
                    }
                    break;

                // Shows error dialog 2 when GoogleCharge.Buy returns false.
                case HANDLER_CHARGE:
                    if(!GoogleCharge.Buy(mainAc, googleID)){
                        showDialog(2);
                    }
                    break;

                case HANDLER_SET_CLIPBOARD:
                    Toast.makeText(getApplicationContext(), "클립보드에 복사되었습니다.", Toast.LENGTH_SHORT).show();
                    break;
            }
            handlerMode=HANDLER_NONE;
        }
    };

    @Override
    protected void onResume(){
        super.onResume();
        mainThreadTime=10;
        // More than 600000 ms (ten minutes) since the pause, or a negative gap from a clock that
        // went backwards, sends the game to the title. Otherwise the cheat check comes next; only
        // when both pass is the looping music restarted and the app resumed.
        if(System.currentTimeMillis()-pauseTime>600000){MainClass.returnTitle();} else if(System.currentTimeMillis()-pauseTime<0){MainClass.returnTitle();}
        else if(MainClass.isCheckCheat()){MainClass.useCheat(MainClass.useCheatName);}
        else{if(MainClass.splay.loopSoundIndex!=-1){MainClass.splay.playBGMSound(MainClass.splay.loopSoundIndex,true);}
            MainClass.resumeApp();}
        super.onResume();
    }

    @Override
    public void onPause(){
        MainClass.stopApp();
        // setStop, not stop(), so loopSoundIndex survives and onResume can restart the same track.
        if(MainClass.splay.loopSoundIndex!=-1){MainClass.splay.setStop();}
        pauseTime=System.currentTimeMillis();
        // Slows the render loop to one frame request per second while the activity is in the
        // background.
        mainThreadTime=1000;
        super.onPause();
    }

    private void getdeviceID(){
        deviceID = Settings.Secure.getString(
                this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each runHandler form overwrites the shared fields on myHandler before sending. If two calls
     * happen before the first message is handled, both messages see the values from the second
     * call.
     */
    public static void runHandler(int handlerMode,int handlerTempValue,String tempURL) {
        myHandler.handlerMode=handlerMode;
        myHandler.tempValue=handlerTempValue;
        myHandler.tempURL=tempURL;
        myHandler.sendEmptyMessage(handlerMode);
    }

    public static void runHandler(int handlerMode) {
        myHandler.handlerMode=handlerMode;
        myHandler.sendEmptyMessage(handlerMode);
    }

    public static void runHandler(int handlerMode,String googleID) {
        myHandler.handlerMode=handlerMode;
        myHandler.googleID=googleID;
        myHandler.sendEmptyMessage(handlerMode);
    }

    /**
     * Called through showDialog: id 1 asks whether to quit and id 2 reports an error. Other ids
     * get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if(id==1){
            return new AlertDialog.Builder(WallBreakerActivity.this)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.title_name)
                    .setMessage("게임을 종료하시겠습니까?")
                    .setCancelable(false)
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Ends the whole process at once, without going through the normal
                            // activity finish path.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setNeutralButton("아니오", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Declining to quit restarts the looping background track if one is
                            // recorded.
                            if(MainClass.splay.loopSoundIndex!=-1){MainClass.splay.playBGMSound(MainClass.splay.loopSoundIndex,true);}
                        }
                    })
                    .create();
        }else if(id==2){
            return new AlertDialog.Builder(WallBreakerActivity.this)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.title_name)
                    .setMessage("오류가 발생하였습니다.다시 시도해주세요.")
                    .setCancelable(false)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .create();
        }
        return null;
    }

    public void createLoadingDialog(String text){
        // Returns early while a loading dialog is already up, so repeated SHOW_LOADING messages do
        // not stack dialogs.
        try{if(loadingDialog!=null){return;}
        }catch(Exception e){}
        mView=getLayoutInflater().inflate(R.layout.style, null);
        tView=(TextView)mView.findViewById(R.id.message);
        tView.setTextColor(Color.rgb(0, 155, 178));
        tView.setText(text);
        tView.setTextSize(15f);
        tView.setTypeface(tf);
        // Only the inflated view appears, since MyProgressDialog shows no title.
        loadingDialog=MyProgressDialog.show(mView,this,"connecting....","",false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GoogleCharge.mServiceConn != null) {
            unbindService(GoogleCharge.mServiceConn);
        }
    }

    /**
     * Installs a launcher shortcut only once. The "ShortCut" flag defaults to true and is saved as
     * false before the broadcast, so later calls do nothing.
     */
    public static void addShortCut(Context context){
        SharedPreferences pref=context.getSharedPreferences("SaveShortCut", Context.MODE_PRIVATE);
        boolean shortcut = pref.getBoolean("ShortCut", true);
        if(shortcut){
            SharedPreferences.Editor edit=pref.edit();
            edit.putBoolean("ShortCut", false);
            edit.commit();

            Intent shortcutintent = new Intent("android.intent.action.MAIN");
            shortcutintent.addCategory("android.intent.category.LAUNCHER");
            // The shortcut launches the class of the given context, which is this activity when
            // called from onCreate.
            shortcutintent.setClassName(context, context.getClass().getName());
            shortcutintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //바로가기 추가 전송 해주기
            Intent installIntent = new Intent();
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutintent);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Heroes of village");
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
            // 중복 바로가기 생성 금지.
            installIntent.putExtra("duplicate", false);
            //바로가기 설치를 해주세요~
            installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            context.sendBroadcast(installIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cM = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        mainAc=this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Set first so that runHandler calls from game code have a target.
        myHandler=lHandler;
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);

        String []list=null;
        try {
            list=this.getAssets().list("fonts");
        } catch (Exception e) {}

        // Loads every font in assets/fonts, but each one replaces the previous, so tf ends up as
        // the last font listed.
        for(int i=0;i<list.length;i++){
            tf=Typeface.createFromAsset(this.getAssets(),"fonts/"+list[i]);
        }

        addShortCut(this);
        getdeviceID();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode=packageInfo.versionCode;
        } catch (Exception e) {}
        view=new MakSView(this);
        renderer=new MainClass(this);

        if (mHelper == null) {
            mHelper = getGameHelper();
        }
        mHelper.setup(this);

        //manually setup//
        GoogleCharge.initGoogleCharge(this);
        GCMProcess.registerGcm(this);
        // If GCM has no registration id yet, the main thread sleeps 1.5 s before going on.
        if(GCMProcess.GCMregId.equals("")){
            try {
                Thread.sleep(1500);
            } catch (Exception e) {}
        }

        // GLSurfaceView only accepts setRenderMode after setRenderer. With RENDERMODE_WHEN_DIRTY,
        // frames are drawn only when the thread started below requests them.
        view.setRenderer(renderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setContentView(view);

        MainClass.activity=this;

        // Runs run(), which keeps requesting renders until the activity is destroyed.
        Thread gameThread=new Thread(this);
        gameThread.start();

        pauseTime=System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean isHandled=true;
        switch(keyCode){
            // Back is passed to the game instead of closing the activity, because returning true
            // consumes the key.
            case KeyEvent.KEYCODE_BACK:MainClass.getClrKeyInput();break;

            // Volume keys change the music stream, the one SoundPlayer's SoundPool uses, and show
            // the system volume panel.
            case KeyEvent.KEYCODE_VOLUME_UP:		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);break;

            default:isHandled=false;
        }

        return isHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled=true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // ADJUST_SAME keeps the level as it is but, with FLAG_SHOW_UI, shows the volume
                // panel again on key release.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                        AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                        AudioManager.FLAG_SHOW_UI);
                break;

            default:
                isHandled = false;
                break;
        }

        return isHandled;
    }

    @Override
    public synchronized void run(){
        // The loop ends once the activity is destroyed; until then each pass requests one frame
        // and sleeps mainThreadTime ms.
        while(!isDestroyed()){
            view.requestRender();
            try {Thread.sleep(mainThreadTime);} catch (Exception e) {}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results of the Google sign-in flow are handled by the game helper
        if (requestCode == 9001) {
            return;
        }
        switch(activity_result_status){
            case ACTIVITY_RESULT_TEXT_INPUT:
                // Example: the coupon screen returns request code 2 with its text, so
                // sendInputText(2, text) runs. A cancelled result passes nothing on.
                if(resultCode==Activity.RESULT_OK){MainClass.sendInputText(requestCode, data.getStringExtra("data_name").trim());}
                break;

            case ACTIVITY_RESULT_GOOGLE_CHARGE:
                if(resultCode==Activity.RESULT_OK){
                    // Purchase data is read from the intent only when the billing helper does not
                    // handle the result itself.
                    if (!GoogleCharge.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                        super.onActivityResult(requestCode, resultCode, data);

                        data.getIntExtra("RESPONSE_CODE", 0);
                        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                        MainClass.chargeSuccess(purchaseData, dataSignature);
                    }
                }
                // Runs after every charge result, whether or not the result was OK.
                GoogleCharge.AlreadyPurchaseItems(this);
                break;
        }
    }

    @Override
    public void onSignInFailed() {
        MainClass.failGoogleLogin();
    }

    /**
     * Called after a failed sign-in; the failure is passed on to MainClass.
     */
    @Override

    public void onSignInSucceeded() {
        // Each value is reset to "" first, so if a Plus call throws, the values not yet read stay
        // empty and the success callback still runs.
        googleID="";googleName="";googleAccessToken="";

        try{
            googleID=Plus.AccountApi.getAccountName(mHelper.getApiClient());
            googleName = Plus.PeopleApi.getCurrentPerson(mHelper.getApiClient()).getDisplayName();
            googleAccessToken=Plus.PeopleApi.getCurrentPerson(mHelper.getApiClient()).getId();
        }catch(Exception e){}

        // 성공 결과 전달
        MainClass.successGoogleLogin(googleAccessToken,googleID,googleName);
    }
}
