/*
 * A full-screen text-entry screen that WallBreakerActivity launches for results, configured
 * through static fields set just before it starts. onCreate reads the length limit and input mode;
 * when Done or Enter is pressed, the text is trimmed, cut to the limit and returned under the
 * extra "data_name" with RESULT_OK. Touching outside the field finishes the activity with no
 * result set.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Pattern;

public class TextActivity extends Activity implements TextView.OnEditorActionListener{
    /**
     * Last submitted text; it is also returned to the caller through the result intent.
     */
    public static String inputText="";

    /**
     * Set by the launcher before startActivity; it caps the field and also truncates the returned
     * text.
     */
    public static int InputMaxLength;
    /**
     * 0 and 1 use a password variation, 2 adds the printable-ASCII filter, and 3 also masks the
     * characters. Any other value keeps the layout's defaults.
     */
    public static int InputMode;
    /**
     * Bitmap shown in the layout's image view; it is read once in onCreate.
     */
    public static Bitmap image1;
    public static PasswordTransformationMethod pwt = new PasswordTransformationMethod();
    MakEditText et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat);
        this.et=(MakEditText)findViewById(R.id.editText1);
        et.setMainActivity(this);
        et.setOnEditorActionListener(this);
        et.setMaxLength(InputMaxLength);
        // Case 0 falls through to case 1, so both get the same input type.
        switch(InputMode){
            case 0:
            case 1:
                et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);break;

            case 2:
                et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                et.setFilters(new InputFilter[] { filterAlphaNum });
                break;

            case 3:
                et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et.setTransformationMethod(pwt);
                // setFilters replaces the filter list, so a length filter that setMaxLength adds
                // may be dropped here.
                et.setFilters(new InputFilter[] { filterAlphaNum });
        }

        ImageView iv=(ImageView)findViewById(R.id.imageView1);
        iv.setImageBitmap(image1);
    }

    /**
     * Finishes without calling setResult, so the caller gets the default cancelled result and
     * ignores the text.
     */
    public boolean onTouchEvent(MotionEvent mEvent){
        this.finish();
        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The request is posted 100 ms after resume because showSoftInput only takes effect once
        // the field is laid out and focused.
        et.postDelayed(new Runnable (){
            public void run() {
                InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(et, 0);
            }
        }, 100 );
    }

    protected InputFilter filterAlphaNum = new InputFilter() {
        //출력 가능한 ASCII 문자만 허용 (공백, 한글 불가)//
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[!-~]+$");		//허용 가능 단어//

            // The whole inserted chunk must match. Pasting "ab c" is rejected entirely because of
            // the space; it is not trimmed to "abc".
            if(!ps.matcher(source).matches()){
                // Returning an empty string drops the inserted text, while returning null keeps it
                // unchanged.
                return "";
            }
            return null;
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for IME actions, so the Enter key check is guarded.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            inputText = et.getText().toString().trim();
            // Example: with InputMaxLength 15, the trimmed 17-character "abcdefghijklmnopq"
            // becomes "abcdefghijklmno"; shorter text is left as it is.
            inputText=inputText.substring(0,Math.min(InputMaxLength, inputText.length()));

            Intent intent = getIntent();
            intent.putExtra("data_name", inputText);
            // Reuses the launching intent as the result carrier;
            // WallBreakerActivity.onActivityResult reads "data_name" from it.
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }

        return true;
    }
}
