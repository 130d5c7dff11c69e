/*
 * ImageView that resizes itself to a zoom factor through scale, working from the layout size
 * captured when it is first attached. Views with the ids nowbar_separator and vertical_separator
 * get extra handling. Normal touch handling still runs, but events are reported as unconsumed
 * unless they come through onTouch2ndEvent.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.qualevel.procguide.jpgu2015.R;

public class ZoomableImageView extends ImageView implements Zoomable {

	private final float DEFAULT_SCALE = 1.0f;
	private final float MAX_SCALE = 2.0f;
	
	private float _scale = DEFAULT_SCALE;
	private ViewGroup.LayoutParams _params;
	private int _originWidth, _originHeight;
	private int _originNowBarTopMargin = -1;
	private int _verticalSeparatorMinWidth = 1;

	public ZoomableImageView(Context context){
		super(context);
	}
	
	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initLayoutParams();
	}

	private void initLayoutParams() {
		// Captured only once, so later attaches keep the first layout size; scale depends on this
		// having run, since both origins stay 0 before it.
		if(_params == null){
			_params = getLayoutParams();
			_originWidth = _params.width;
			_originHeight = _params.height;
		}
	}
	
	@Override
	public void scale(final float scale){
		
		if(getId() == R.id.nowbar_separator){
			if(_originNowBarTopMargin < 0){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				_originNowBarTopMargin = params.topMargin;
			}
		}
		
		// A call with the current factor changes nothing, including the initial 1.0.
		if(scale != _scale){
			
			_scale = scale;
			
			ViewGroup.LayoutParams params = getLayoutParams();
			
			// A non-positive width such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) is left as is;
			// for example, width 40 at scale 1.5 becomes 60.
			if(_originWidth > 0){
				params.width = (int)(_originWidth * scale);
			}
			params.height = (int)(_originHeight * scale);
			
			//現在バーのみ、マージンを調整して好きな位置に表示
			if(getId() == R.id.nowbar_separator){
		
				if (scale < 1.0f) {
					params.width = _originWidth;
					params.height = _originHeight;
				}
				
				RelativeLayout.LayoutParams nowBarParams = (RelativeLayout.LayoutParams) getLayoutParams();
				// The top margin scales from the one captured on the first call, so 100 at scale
				// 0.5 becomes 50 while the bar keeps its original size.
				nowBarParams.setMargins(0,(int)(_originNowBarTopMargin * scale), 0, 0);
			}
			
			// Below 1 the vertical separator shrinks to 1 px; strictly between 1 and 2 it is
			// hidden, and at any other scale it shows.
			if (scale < DEFAULT_SCALE && getId() == R.id.vertical_separator){
				params.width = _verticalSeparatorMinWidth;
				setVisibility(ViewGroup.VISIBLE);
			}
			else if (DEFAULT_SCALE < scale && scale < MAX_SCALE && getId() == R.id.vertical_separator){
				setVisibility(ViewGroup.INVISIBLE);
			}
			else if (getId() == R.id.vertical_separator){
				setVisibility(ViewGroup.VISIBLE);
			}
			
			setLayoutParams(params);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
		
		//透過するためfalseを返す
		return false;
	}

	@Override
	public boolean onTouch2ndEvent(MotionEvent event){
		// Returns ImageView's real handled result, for callers that need to know whether the event
		// was used.
		return super.onTouchEvent(event);
	}
}
