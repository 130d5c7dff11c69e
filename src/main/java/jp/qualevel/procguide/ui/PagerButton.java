/*
 * Button whose background is a three-state selector built at construction from one of two arrow
 * icons, chosen by the isNext XML attribute. Each state tints the icon onto a solid background:
 * base-color icon on white when enabled, white icon on base color when pressed, gray icon on white
 * when disabled.
 */
package jp.qualevel.procguide.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import jp.qualevel.procguide.jpgu2015.R;

public class PagerButton extends Button {

	@SuppressLint("NewApi")
	public PagerButton(Context context, AttributeSet attrs){
		super(context, attrs);
		
	    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.jp_qualevel_procguide_jpgu2015);
	    // true shows icon_down, false or absent shows icon_up.
	    final boolean isNext = arr.getBoolean(R.styleable.jp_qualevel_procguide_jpgu2015_isNext, false);
	    
	    if(isNext){
			// setBackground exists from API 16; older releases get the same drawable through
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				setBackground(getPreviousNextButtonBackground(R.drawable.icon_down));
			}
			else {
				setBackgroundDrawable(getPreviousNextButtonBackground(R.drawable.icon_down));
			}
	    }
	    else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				setBackground(getPreviousNextButtonBackground(R.drawable.icon_up));
			}
			else {
				setBackgroundDrawable(getPreviousNextButtonBackground(R.drawable.icon_up));
			}
	    }

	    
	    // Releases the styled attributes once the flag has been read.
	    arr.recycle();
	}
	
	private StateListDrawable getPreviousNextButtonBackground(final int iconResId) {
		StateListDrawable backgroundSelector = new StateListDrawable();
		
		Paint paint = new Paint();
		// SRC_IN keeps the paint color only where the icon has alpha, so the icon acts as a mask
		// and its own colors are replaced.
		paint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_IN));
		Bitmap itemNormalBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
		// Canvas needs a mutable bitmap and decoded resources may be immutable, so the copy is the
		// drawing target and the original is the source.
		Bitmap mutableItemNormalBitmap = itemNormalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas normalCanvas = new Canvas(mutableItemNormalBitmap);
		// drawColor overwrites every pixel of the copy, leaving a flat background with the tinted
		// silhouette drawn over it from the original.
		normalCanvas.drawColor(getResources().getColor(android.R.color.white));
		normalCanvas.drawBitmap(itemNormalBitmap, 0, 0, paint);
		// The original is recycled once drawn, which is why each state decodes the icon again.
		itemNormalBitmap.recycle();
		BitmapDrawable itemNormal = new BitmapDrawable(getResources(), mutableItemNormalBitmap);

		paint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN));
		Bitmap itemPressedBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
		Bitmap mutableItemPressedBitmap = itemPressedBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas pressedCanvas = new Canvas(mutableItemPressedBitmap);
		pressedCanvas.drawColor(getResources().getColor(R.color.base_color));
		pressedCanvas.drawBitmap(itemPressedBitmap, 0, 0, paint);
		itemPressedBitmap.recycle();
		BitmapDrawable itemPressed = new BitmapDrawable(getResources(), mutableItemPressedBitmap);

		paint.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));
		Bitmap itemDisabledBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
		Bitmap mutableItemDisabledBitmap = itemDisabledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas disabledCanvas = new Canvas(mutableItemDisabledBitmap);
		disabledCanvas.drawColor(getResources().getColor(android.R.color.white));
		disabledCanvas.drawBitmap(itemDisabledBitmap, 0, 0, paint);
		itemDisabledBitmap.recycle();
		BitmapDrawable itemDisabled = new BitmapDrawable(getResources(), mutableItemDisabledBitmap);

		//Enabled
		backgroundSelector.addState(new int[]{ -android.R.attr.state_pressed, android.R.attr.state_enabled }, itemNormal);
		//pressed
		backgroundSelector.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, itemPressed);
		//disabled
		backgroundSelector.addState(new int[]{ -android.R.attr.state_enabled }, itemDisabled);

		return backgroundSelector;
	}
	

	
	
}
