package com.syvebex.hometown.heroes;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class MakSView extends GLSurfaceView{
	
public MakSView(Context context) {
		super(context);
		 
	}

static int lastPressX,lastPressY;

@Override 
public boolean onTouchEvent(MotionEvent event)
{
	// getAction() is not masked, so a second finger arrives as ACTION_POINTER_2_DOWN/UP and is
	// reported as slot 1. Third fingers match no case. Every event is consumed.
	switch(event.getAction())
	{
	case MotionEvent.ACTION_DOWN:
	case MotionEvent.ACTION_POINTER_DOWN:
		MainClass.getTouchInfo(0,MotionEvent.ACTION_DOWN, (int)event.getX(0),(int)event.getY(0));
	break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_POINTER_UP:
		MainClass.getTouchInfo(0,MotionEvent.ACTION_UP, (int)event.getX(0),(int)event.getY(0));
	break;
	case MotionEvent.ACTION_MOVE:
		// On a move, slot 1 is reported before slot 0.
		if(event.getPointerCount()>1)
		MainClass.getTouchInfo(1,MotionEvent.ACTION_MOVE, (int)event.getX(1),(int)event.getY(1));
		 
		MainClass.getTouchInfo(0,MotionEvent.ACTION_MOVE, (int)event.getX(0),(int)event.getY(0));
		break;		
	case MotionEvent.ACTION_POINTER_2_DOWN:
		MainClass.getTouchInfo(1,MotionEvent.ACTION_DOWN, (int)event.getX(1),(int)event.getY(1));
	break;
	case MotionEvent.ACTION_POINTER_2_UP:
		MainClass.getTouchInfo(1,MotionEvent.ACTION_UP, (int)event.getX(1),(int)event.getY(1));
	break;
	}
	return true; 
}

}
