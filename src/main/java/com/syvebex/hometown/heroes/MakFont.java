package com.syvebex.hometown.heroes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders each string into one of 50 bitmap-backed textures, cached by text and scale, and draws
 * its glyphs from there with DrawTexture.
 */
public class MakFont {
    public static final int EFFECT_ALPHA       =  1; 
    public static final int EFFECT_LIGHT       =  2; 
    public static final int EFFECT_COLOR       =  3;
    public static final int EFFECT_GRAY        =  4;

    public static final int anc0     = 0;
    public static final int anc24    = 1;
    public static final int anc17    = 2;
    public static final int anc33    = 3;
    public static final int anc36    = 4;
    public static final int anc40    = 5;
    public static final int ancvh = 6;
    public static final int anc24v = 7;
    public static final int anc0v = 8;
    
// 최적화 변수 폰트의 너비와 높이 이 두가지 변수가 전체 사용버퍼 크기를 결정한다. 
    private static final int FONT_BUFFERS_W = 2048; 				   // 폰트 버퍼의 사용할 너비
    private static final int FONT_BUFFERS_H = 64;			   // 폰트 버퍼의 사용할 높이
    /**
     * With ARGB_4444 the buffers take 50 × 2048 × 64 × 2 bytes, about 12.5 MiB.
     */
    private static final int FONT_BUFFERS_COUNT = 50;				   // 폰트 버퍼의 개수 

    final static int margin = 0;
    public static float fontSize = 22; 
    static Paint fontpaint = new Paint(); 
    static char textData[];
    
    static GL10 myG;
 
    static Bitmap[] fontBufferS;    // 캔버스와 1:1 로 대응하는 비트맵
    static Canvas[] fontSCanvas;    // 폰트 작성용 큰 캔버스들을 미리 다 만들어 준다. 
    
    static int []fontTextS;			// 텍스처 ID
    static int sFontSeq=0;
    static String []smallString;
    static float []stringScale;
    static boolean isCreated=false;
    static Rect textBounds = new Rect();
    static Paint.FontMetrics fm;
    static float realFontHeight=0;
    static float lastFontSize=0;
	
    
    /**
     * Runs only once. Later calls with a new GL context are ignored, so myG and the texture ids
     * stay those of the first context.
     */
    public static void SetMakFont(GL10 g)
    {
    	if(!isCreated)
    	{
    	myG = g;	
    	fontBufferS = new Bitmap[FONT_BUFFERS_COUNT];
    	fontTextS = new int[FONT_BUFFERS_COUNT];
    	stringScale = new float[FONT_BUFFERS_COUNT];
    	smallString = new String[FONT_BUFFERS_COUNT];
    	fontSCanvas = new Canvas[FONT_BUFFERS_COUNT];
    	
	  	for(int i=0; i<FONT_BUFFERS_COUNT; i++)
		{
			fontBufferS[i] = Bitmap.createBitmap(FONT_BUFFERS_W, FONT_BUFFERS_H, Bitmap.Config.ARGB_4444); 
			fontSCanvas[i] = new Canvas(fontBufferS[i]);  // 폰트용 캔버스
		}  
	  	                              
		g.glGenTextures(FONT_BUFFERS_COUNT, fontTextS, 0);
		fontpaint.setStyle(Paint.Style.FILL);
        fontpaint.setColor(Color.WHITE);
        fontpaint.setTextSize(fontSize);
        fontpaint.getTextBounds("가나", 0, 2, textBounds);
        fontpaint.setAntiAlias(true);
        
        fontpaint.setFilterBitmap(true);
        fontpaint.setFakeBoldText(true);
        fontpaint.setTypeface(WallBreakerActivity.tf);
        fm = fontpaint.getFontMetrics();
        isCreated=true;
    	}
    }
    
    /**
     * True only for '0' to '9'.
     */
    private static boolean checkNum(char c)
    {
    	if(c>'/' && c<':')
    		return true;
    	return false;
    }

    /**
     * True where textData holds a colour tag at i: '#' and three digits, all within the text.
     */
    private static boolean checkColorTag(int i)
    {
    	return textData[i]=='#' && i+3<textData.length && checkNum(textData[i+1]) && checkNum(textData[i+2]) && checkNum(textData[i+3]);
    }
    
//  글자 사이즈 재기 & 간이 시퀀스, 태그 체크
    private static float getRealTextWidth(Paint fontPaint)
    {
    	// Skips markup: '#' with three digits is a colour tag and '|' is a line break. Measuring
    	// stops at the first NUL.
    	String tempString="";
    	int length = textData.length;
      	for(int i=0;i<length && textData[i] != '\0';i++)
    	{
    		if(checkColorTag(i))
    		{
    			i+=3;
    		}
    		else if(textData[i] == '|')
    			continue;
    		else
    			tempString+=textData[i];
    	}
    	
    	return fontPaint.measureText(tempString);
    }
    
    /**
     * Keeps the text on one line by scaling it down to line_width. For example, width 300 and
     * line_width 240 gives scale 0.8.
     */
    public static void drawStringFit(String text,int x, int y,int line_width,int anchor)
    {
    	fontpaint.setTextSize(fontSize); 
    	// The paint no longer holds the size that drawString last set, so drawString sets it again.
    	lastFontSize = 0;
		textData = text.toCharArray();
		
		float w= getRealTextWidth(fontpaint);
		
		if(w > line_width)
			drawString(text,1000,x,y,10000,anchor,0,line_width/w);
		else
			drawString(text,1000,x,y,10000,anchor,0,1);
    }
    
	// drawstring
    public static boolean drawString(String text, int charCount, int x, int y, int line_width,int anchor,int limitLine,float scale) 
	{
    	// Draws at most charCount visible characters and returns true when charCount exceeds the
    	// text length. When limitLine > 0, the block is raised so that extra lines end where line
    	// limitLine would.
    	int cCount = 0;
    	
    	boolean isExist = false;
	// 높이 값 계산
      if(lastFontSize != fontSize * scale)  {
			  // Glyph height is measured on the fixed sample and recomputed only when the
			  // effective size changes.
			  lastFontSize = fontSize * scale;
			  fontpaint.setTextSize(lastFontSize);
			  fontpaint.getTextBounds("가나", 0, 2, textBounds);
			  realFontHeight = -textBounds.top + textBounds.bottom;  
			} 
	  
		int nLine = (int) (realFontHeight + 5);
		float point_X = 0;
    	float point_Y = 0-textBounds.top+1;
		
    	textData = text.toCharArray();
    	int length = textData.length;
    	
		// The same text at the same scale reuses its texture. Otherwise the slot at sFontSeq is
		// overwritten in round-robin order.
		int bufferIndex = sFontSeq;
		for(int i=0;i<FONT_BUFFERS_COUNT;i++)
		{
			if(stringScale[i]==scale && text.equals(smallString[i]))
			{
				bufferIndex = i;
				isExist = true;
				break;
			}
		}
		float w;
		
//		 버퍼에 글자 생성 하기
		if(!isExist)
		{
			 smallString[bufferIndex] = text;
			 // Cleared to transparent so glyphs from the slot's previous string do not show
			 // through.
			 fontBufferS[bufferIndex].eraseColor(Color.TRANSPARENT);
			 stringScale[bufferIndex]=scale;
	// 버퍼에 글자 새기는부분
			for(int i=0;i!=length;)
			{
				if(checkColorTag(i))
	    		{
	    			i+=4;
	    			continue;
	    		}
				else if(textData[i]=='|')
				{
						i++;
						continue;
				}
				
				w = fontpaint.measureText(textData[i]+"");
				  
				// Buffer rows wrap at 2048 px. The 64 px height holds only as many rows as fit
				// nLine.
				if(point_X+w >= FONT_BUFFERS_W)
				{
					point_X = 0;
					point_Y += nLine;
				}
				
            	fontSCanvas[bufferIndex].drawText(textData, i, 1, point_X, point_Y, fontpaint);
            	point_X +=w;
            	i++;
			}
		
			if(fontTextS[bufferIndex]!=0)
			{
				myG.glDeleteTextures(1, fontTextS, bufferIndex);
			}
			 
			myG.glBindTexture(GL10.GL_TEXTURE_2D, fontTextS[bufferIndex]);
			myG.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			myG.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, fontBufferS[bufferIndex], 0);
			
			sFontSeq++;
			if(sFontSeq>=FONT_BUFFERS_COUNT)
				sFontSeq=0;
		}
	
    	// Measured at the scaled size, so anchor offsets match the drawn width.
    	w= getRealTextWidth(fontpaint);
    	
    	switch(anchor)
    	{
    	// For example, anc17 with x = 100 and w = 60 starts at 70, centred.
    	case anc17 : x  = (int) (x-w/2); break;
    	case anc24 : x  = (int) (x-w) ; break;
    	case anc33 : x  = (int) (x-w/2); y -= realFontHeight;break;
    	case anc36 : y -= realFontHeight; break;
    	case anc40 : x  = (int) (x-w);   y -= realFontHeight; break;
    	case ancvh : x  = (int) (x-w/2); y -= realFontHeight/2; break;
    	case anc24v : x  = (int) (x-w);   y -= realFontHeight/2; break;
    	case anc0v : y -= realFontHeight/2; break;
    	}
    	
    	point_X = x;
		point_Y = y;
		int totalLine=1;
		
//		줄 계산 부분
		if(limitLine>0)
		{
		// This pass only counts lines, to know how far to raise the block.
		for(int i=0;cCount< charCount && i!=length;)
		{
			if(checkColorTag(i))
    		{
    			i+=4;
    			continue;
    		}
			else if(textData[i]=='|')
			{
				point_X = x;
				point_Y += nLine;
				totalLine++;
				i++;
				continue;
			}
			else if(textData[i]==' ')
			{
				// Spaces at a line start are skipped. Other spaces do not count toward charCount.
				if(point_X==x)
				{
				i++;
				continue;
				}
				cCount--;
			}
			 
			w = fontpaint.measureText(textData[i]+"") ;
			
			if(point_X + w > x+line_width)
			{
				point_X = x;
				point_Y += nLine;
				totalLine++;
			}
			 
			
			point_X +=w;
			i++;
			cCount++;
		}
		if(totalLine>limitLine)
		{
			y -= (totalLine-limitLine)*nLine;
		}
		}
		
		point_X = x;
		point_Y = y;
		int i; 
		float bx=0,by=0;
		w=0;
		for(i=0,cCount=0;cCount< charCount && i!=length;)
		{
			if(checkColorTag(i))
    		{
				// Each digit is scaled by 28, so "#909" gives 252, 0, 252.
				MainClass.SetColor((textData[i+1]-48)*28,(textData[i+2]-48)*28,(textData[i+3]-48)*28);
    			i+=4;
    			continue;
    		}
			
			w = fontpaint.measureText(textData[i]+"") ;
			 
			if(textData[i]=='|')
			{
				point_X = x;
				point_Y += nLine;
				i++;
				continue;
			}
			else if(textData[i]==' ')
			{
				if(point_X==x)
				{
				// The buffer pass drew this space, so bx still advances to stay aligned with it.
				bx += w;
				i++;
				continue;
				}
				cCount--;
			}
			
			 
			if(point_X + w >= x+line_width)
			{
				point_X = x;
				point_Y += nLine;
			}
			// Same wrap rule as the buffer pass, so texture coordinates land on the glyphs drawn
			// there.
			if(bx + w >=FONT_BUFFERS_W)
			{
				bx = 0;
				by += nLine;
			}
					 
			drawImageFont(fontTextS[bufferIndex],point_X,point_Y,bx,by,w+margin,nLine);
			bx += w;
			point_X +=w;
			i++;
			cCount++;
		}
		if( charCount > length)
		return true;
		else
			return false;
		
	}
    
    public static void drawImageFont(int texture,float x,float y,float sx,float sy,float w,float h)
    {
    	// Converts buffer pixels to 0..1 texture coordinates. For example, sx = 512 gives 0.25.
    	float bx1 = sx/FONT_BUFFERS_W;
		float by1 = sy/FONT_BUFFERS_H;
		float bx2 = (sx+w)/FONT_BUFFERS_W;
		float by2 = (sy+h)/FONT_BUFFERS_H;
		 
		MainClass.DrawTexture(texture,bx1, by1, bx2, by2, w+2, h,x,y, 0,0, 1, 3, 0, 1);
    }
}
