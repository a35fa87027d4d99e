package com.rensavo.webtrack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged by touch: a row pressed and released over another row's
 * place is reported to the DropListener. While a row is held the list does not scroll.
 */
public class TouchListView extends ListView
{
	public interface DropListener
	{
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;

	public TouchListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDropListener(DropListener listener)
	{
		dropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				dragFrom = position;
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragFrom != INVALID_POSITION)
					return true;
				break;
			case MotionEvent.ACTION_UP:
				if (dragFrom != INVALID_POSITION && position != INVALID_POSITION && position != dragFrom)
					dropListener.drop(dragFrom, position);
				dragFrom = INVALID_POSITION;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
