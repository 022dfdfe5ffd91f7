/*
 * Shows a saved image full screen, taking the file path from the intent extra keyed ST_DISP_MODE,
 * and finishes at once if there is no intent or the path is null or empty. The zoom buttons change
 * the zoom factor in fixed steps, clamp it, reload a scaled bitmap from the same file and place it
 * into the same ImageView. A touch-down on the image closes the activity through the overridable
 * TouchOnImageView, so subclasses can replace that behaviour. A second touch handler keeps drag
 * state in m_nDrag, m_pt, m_movePt and m_baseRect between its down, move and up events.
 */
package jp.co.mirifen.snc.ActionR.CameraCtrl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ZoomControls;

import jp.co.mirifen.snc.ActionR.Base.ActivityEx;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.StaticValue;

public class ImagePreviewActivity extends ActivityEx{

	/**
	 * Intent extra key that carries the image path in, and is reused by the subclass for the path
	 * it returns.
	 */
	static final public String ST_DISP_MODE="ImagePreviewActivity_Mode";

	protected String m_strSavedImageFilePath="";
	protected ImageView m_imgView=null;
	protected ZoomControls m_zoomCtrl=null;
	/**
	 * Absolute scale passed to the bitmap loader; starts at 1.0 and changes only in btnZoom_Click.
	 */
	protected double m_dblZoom=1.0;
	protected Bitmap m_bitmap=null;

	protected enum enDrag{
		NON,
		DRAG
	}
	/**
	 * Becomes DRAG only after a press on a visible image, and returns to NON on release or on any
	 * other action.
	 */
	protected enDrag m_nDrag=enDrag.NON;
	/**
	 * Press position of the current gesture; null between gestures, which makes the offset helpers
	 * return null and getPtLentgh return -1.
	 */
	protected Point m_pt=null;
	protected Point m_movePt=null;
	protected Rect m_rect=null;
	/**
	 * Visible bounds captured on the first successful press and kept for every later gesture.
	 */
	protected Rect m_baseRect=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, because the framework rejects window features requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.image_preview);

		String strFuncName="onCreate";
		Intent intent=this.getIntent();
		if(intent==null){
			LogEx.Error(this,strFuncName, "no intent");
			finish();
		}else{
			// Zoom and drag state are reset so that each new activity starts unscaled and not
			// dragging.
			m_dblZoom=1.0;
			m_nDrag=enDrag.NON;
			m_movePt=new Point();
			m_movePt.x=0;
			m_movePt.y=0;

			m_strSavedImageFilePath=intent.getStringExtra(ST_DISP_MODE);
			if(m_strSavedImageFilePath==null){
				LogEx.Error(this,strFuncName, "no filePath");
				finish();
			}else if(m_strSavedImageFilePath.length()==0){
				LogEx.Error(this,strFuncName, "no filePath");
				finish();
			}else{
				// Loaded at the original scale, which matches the initial zoom factor of 1.0.
				m_bitmap=ImageFileCtrl.getBitmap(m_strSavedImageFilePath);
				m_imgView=super.getImageView(R.id.image_preview,m_bitmap);
				m_imgView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						return TouchOnImageView(arg0,event);
					}
				});
				m_zoomCtrl=super.ShowZoomCtrl(R.id.image_preview_zoom,true);
				m_zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnZoom_Click(true);
					}
				});
				m_zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnZoom_Click(false);
					}
				});
			}
		}
	}
	protected void btnZoom_Click(boolean bZoomIn){
		String strFuncName="btnZoom_Click";
		// With a step of 0.5 and a maximum of 3.0, a factor of 2.8 becomes 3.3 and is then clamped
		// to 3.0; zoom-out clamps at the minimum in the same way.
		if(bZoomIn==true){
			m_dblZoom=m_dblZoom+StaticValue.ST_ZOOM_RANGE;
			if(m_dblZoom>StaticValue.ST_MAX_ZOOM){
				m_dblZoom=StaticValue.ST_MAX_ZOOM;
			}
		}else{
			m_dblZoom=m_dblZoom-StaticValue.ST_ZOOM_RANGE;
			if(m_dblZoom<StaticValue.ST_MIN_ZOOM){
				m_dblZoom=StaticValue.ST_MIN_ZOOM;
			}
		}
		// The bitmap is rebuilt from the file at the absolute factor, so repeated steps do not
		// compound scaling errors. If loading fails, the factor stays changed but the previous
		// bitmap remains on screen.
		try{
			Bitmap bitmap=ImageFileCtrl.getScaleBitmap(m_strSavedImageFilePath,m_dblZoom);
			super.getImageView(m_imgView,bitmap,1d);
			m_bitmap=bitmap;
		}catch(Throwable ex){
			LogEx.Error(this,strFuncName, ex);
		}
	}
	protected float getPtLentgh(MotionEvent event){
		float flLen=-1;
		if(m_pt!=null){
			// Euclidean distance; a press at (0,0) and an event at (3,4) give 5.
			flLen=(float)(Math.sqrt(Math.pow(m_pt.x-event.getX(), 2)+Math.pow(m_pt.y-event.getY(), 2)));
		}
		return flLen;
	}
	protected Point getPtDiff(MotionEvent event){
		Point pt=null;
		PointF ptF=getPtFDiff(event);
		if(ptF!=null){
			pt=new Point();
			// The casts truncate toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
			pt.x=(int)ptF.x;
			pt.y=(int)ptF.y;
		}
		return pt;
	}
	protected PointF getPtFDiff(MotionEvent event){
		PointF pt=null;
		if(m_pt!=null){
			pt=new PointF();
			pt.x=event.getX()-m_pt.x;
			pt.y=event.getY()-m_pt.y;
		}
		return pt;
	}
	protected PointF getPtMiddle(MotionEvent event){
		PointF pt=null;
		if(m_pt!=null){
			pt=new PointF();
			// Half of the offset from the press point; an offset of (10,-4) gives (5,-2).
			pt.x=(event.getX()-m_pt.x)/2f;
			pt.y=(event.getY()-m_pt.y)/2f;
		}
		return pt;
	}
	/**
	 * Returns true only for actions other than down, up and move, and those actions also cancel a
	 * drag.
	 */
	protected boolean TouchOnImageViewEx(View arg0, MotionEvent event){
		boolean bRet=false;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Rect rect=new Rect();
			// If no part of the view is visible, no drag starts.
			if(m_imgView.getGlobalVisibleRect(rect)==false){ rect=null; }
			if(rect==null){
				m_nDrag=enDrag.NON;
				break;
			}else{
				if(m_baseRect==null){
					m_baseRect=new Rect();
					m_baseRect=rect;
				}
				m_pt=new Point();
				m_pt.set((int)event.getX(),(int)event.getY());
				m_nDrag=enDrag.DRAG;
				break;
			}
		case MotionEvent.ACTION_UP:
			m_nDrag=enDrag.NON;
			// Clearing the press point makes later move events produce no offset until the next
			// press.
			m_pt=null;
			break;
		case MotionEvent.ACTION_MOVE:
			if(m_baseRect!=null){
				if(m_nDrag==enDrag.DRAG){
					Point pt=getPtDiff(event);
					if(pt!=null){
						// Offsets add up across moves, and the view is then laid out again at the
						// stored base bounds.
						m_movePt.x=m_movePt.x+pt.x;
						m_movePt.y=m_movePt.y+pt.y;
						Rect rectBuff=new Rect();
						rectBuff.left=m_baseRect.left;
						rectBuff.right=m_baseRect.right;
						rectBuff.top=m_baseRect.top;
						rectBuff.bottom=m_baseRect.bottom;
						m_imgView.layout(rectBuff.left, rectBuff.top, rectBuff.right, rectBuff.bottom);
					}
				}
			}
			break;
		default:
			m_nDrag=enDrag.NON;
			bRet=true;
			break;
		}
		return bRet;
	}
	/**
	 * Consumes only the down event, which closes the preview; every other action returns false.
	 */
	protected boolean TouchOnImageView(View arg0, MotionEvent event){
		boolean bRet=false;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			this.finish();
			bRet=true;
			break;
		}
		return bRet;
	}
}
