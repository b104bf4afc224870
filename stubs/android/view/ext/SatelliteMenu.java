/*
 * Stand-in for the outside satellite menu library (not served by any registry here): a small
 * working replacement written from the app's calls. A main button shows and hides the items; a
 * click on an item hides them again and hands its id to the listener.
 */
package android.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SatelliteMenu extends LinearLayout {
	private final List<ImageView> itemViews = new ArrayList<ImageView>();
	private SateliteClickedListener itemClickedListener;
	private boolean open = false;

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button mainButton = new Button(context);
		mainButton.setText("Menu");
		mainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemsShown(!open);
			}
		});
		addView(mainButton);
	}

	public void addItems(List<SatelliteMenuItem> items) {
		for (final SatelliteMenuItem item : items) {
			ImageView itemView = new ImageView(getContext());
			itemView.setImageResource(item.getImgResourceId());
			itemView.setVisibility(open ? VISIBLE : GONE);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setItemsShown(false);
					if (itemClickedListener != null) {
						itemClickedListener.eventOccured(item.getId());
					}
				}
			});
			itemViews.add(itemView);
			addView(itemView);
		}
	}

	public void setOnItemClickedListener(SateliteClickedListener itemClickedListener) {
		this.itemClickedListener = itemClickedListener;
	}

	private void setItemsShown(boolean shown) {
		open = shown;
		for (ImageView itemView : itemViews) {
			itemView.setVisibility(shown ? VISIBLE : GONE);
		}
	}

	public interface SateliteClickedListener {
		void eventOccured(int id);
	}
}
